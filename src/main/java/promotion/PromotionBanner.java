/*
 * Immutable model of one promotion card: an optional title, required text, an animation resource
 * id with an optional scale, and the click behaviour, with value equality over all five fields.
 */
package promotion;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.Intrinsics;

public final class PromotionBanner {

    public final int animationResId;

    /**
     * Null means the animation view's scale is left untouched when the banner is bound.
     */
    public final Float animationScale;

    public final ClickBehaviour clickBehaviour;

    public final String text;

    /**
     * A null title hides the title view when the banner is bound.
     */
    public final String title;

    public PromotionBanner(String title, String text, int animationResId, Float animationScale, ClickBehaviour clickBehaviour) {
        // Only text and clickBehaviour are checked; title and animationScale may be null.
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.title = title;
        this.text = text;
        this.animationResId = animationResId;
        this.animationScale = animationScale;
        this.clickBehaviour = clickBehaviour;
    }

    public final int getAnimationResId() {
        return this.animationResId;
    }

    public final Float getAnimationScale() {
        return this.animationScale;
    }

    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PromotionBanner)) {
            return false;
        }
        PromotionBanner promotionBanner = (PromotionBanner) other;
        if (!Intrinsics.areEqual(this.title, promotionBanner.title) || !Intrinsics.areEqual(this.text, promotionBanner.text) || this.animationResId != promotionBanner.animationResId || !Intrinsics.areEqual(this.animationScale, promotionBanner.animationScale) || !Intrinsics.areEqual(this.clickBehaviour, promotionBanner.clickBehaviour)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String title = this.title;
        // Null fields count as 0. For example, title null, text "a" (hash 97) and animationResId 5
        // give ((0*31+97)*31+5)*31 = 93372 here; with a null scale the result is 93372*31 =
        // 2894532 plus the clickBehaviour hash.
        int hashCode = (((((title == null ? 0 : title.hashCode()) * 31) + this.text.hashCode()) * 31) + this.animationResId) * 31;
        Float scale = this.animationScale;
        return ((hashCode + (scale != null ? scale.hashCode() : 0)) * 31) + this.clickBehaviour.hashCode();
    }

    public String toString() {
        return "PromotionBanner(title=" + this.title + ", text=" + this.text + ", animationResId=" + this.animationResId + ", animationScale=" + this.animationScale + ", clickBehaviour=" + this.clickBehaviour + ")";
    }
}
