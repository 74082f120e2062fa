/*
 * Immutable banner model pairing promo text with the click behaviour to run when its action is
 * tapped. The constructor rejects nulls, and equality and hashing use both fields, so two banners
 * with the same text and behaviour are interchangeable.
 */
package promo;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyPromoBanner {
    public final String text;
    public final ClickBehaviour clickBehaviour;

    public SurveyPromoBanner(String text, ClickBehaviour clickBehaviour) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.text = text;
        this.clickBehaviour = clickBehaviour;
    }

    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }

    public final String getText() {
        return this.text;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SurveyPromoBanner)) {
            return false;
        }
        SurveyPromoBanner that = (SurveyPromoBanner) other;
        if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clickBehaviour, that.clickBehaviour)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Both fields are non-null because the constructor rejects null. Hash is 31 times the
        // text's hash plus the behaviour's hash.
        return (this.text.hashCode() * 31) + this.clickBehaviour.hashCode();
    }

    public String toString() {
        return "SurveyPromoBanner(text=" + this.text + ", clickBehaviour=" + this.clickBehaviour + ")";
    }
}
