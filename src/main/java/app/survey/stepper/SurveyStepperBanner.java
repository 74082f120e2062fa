/*
 * Immutable value object for one survey stepper row: a title, the index of the selected step and a
 * click behaviour. Equality, hash and text form cover all three fields.
 */
package app.survey.stepper;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyStepperBanner
{
    public final String title;
    public final int selectedItem;
    public final ClickBehaviour clickBehaviour;
    
    public SurveyStepperBanner(final String title, final int selectedItem, final ClickBehaviour clickBehaviour) {
        // Both references are checked here, so equals, hashCode and toString can use them without
        // null guards.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.title = title;
        this.selectedItem = selectedItem;
        this.clickBehaviour = clickBehaviour;
    }
    
    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }
    
    public final int getSelectedItem() {
        return this.selectedItem;
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SurveyStepperBanner)) {
            return false;
        }
        final SurveyStepperBanner surveyStepperBanner = (SurveyStepperBanner)o;
        // Two banners are equal only when all three fields match; ClickBehaviour's own equals
        // decides the last one.
        return Intrinsics.areEqual(this.title, surveyStepperBanner.title) && this.selectedItem == surveyStepperBanner.selectedItem && Intrinsics.areEqual(this.clickBehaviour, surveyStepperBanner.clickBehaviour);
    }
    
    @Override
    public int hashCode() {
        // For title "A" (hash 65) and selectedItem 2 this is (65 * 31 + 2) * 31 = 62527, plus the
        // click behaviour's hash.
        return (this.title.hashCode() * 31 + this.selectedItem) * 31 + this.clickBehaviour.hashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Produces text such as "SurveyStepperBanner(title=A, selectedItem=2,
        // clickBehaviour=...)".
        sb.append("SurveyStepperBanner(title=");
        sb.append(this.title);
        sb.append(", selectedItem=");
        sb.append(this.selectedItem);
        sb.append(", clickBehaviour=");
        sb.append(this.clickBehaviour);
        sb.append(')');
        return sb.toString();
    }
}
