/*
 * Holds the immutable content of a feed banner. Its required parts are the id, the text and the
 * click behaviour. Its optional parts are a title, dismiss and action texts, a remote image,
 * embedded media or an animation, plus dismissible and permanent flags. Callers that omit optional
 * arguments use the mask constructor, which substitutes null or ClickBehaviour.Refresh.INSTANCE.
 * The primary constructor checks the three required references. equals and hashCode cover every
 * field, so banners with identical content compare equal.
 */
package app.banner2;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;
import jalmelia.coupon.model.Media;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a banner(Version 2) in the dynamic feed
 *
 * @param bannerId id of the banner
 * @param title optional title
 * @param text banner text, mandatory
 * @param dismissible states if the banner can be dismissed
 * @param dismissText optional dismiss text
 * @param actionText optional action text
 * @param clickBehaviour indicates what UX operation should be performed when the banner is clicked
 * @param imageUrl url of remotely hosted image. The image is optional
 * @param embeddedMedia {@link Media} is optional
 * @param embeddedAnimation optional animation
 */
public final class FenmeLioBanner2 {
    public final String bannerId;
    public final String title;
    public final String text;
    public final boolean dismissible;
    public final String dismissText;
    public final String actionText;
    public final ClickBehaviour clickBehaviour;
    public final ImageUrl imageUrl;
    public final Media embeddedMedia;
    public final BannerAnimation embeddedAnimation;
    /**
     * Read through isPermanent; like every other field it takes part in equals, hashCode and
     * toString.
     */
    public final boolean permanent;

    /**
     * Each set mask bit replaces one argument with its default. Bits 2, 16, 32, 128, 256 and 512
     * null out the title, dismissText, actionText, imageUrl, embeddedMedia and embeddedAnimation.
     * Bit 64 makes clickBehaviour Refresh.INSTANCE. Bits 1, 4, 8 and 1024 are never checked, so
     * bannerId, text, dismissible and permanent are always used as passed. Example: mask 66 drops
     * the title and uses Refresh.
     */
    public FenmeLioBanner2(String bannerId, String title, String text, boolean dismissible, String dismissText, String actionText, ClickBehaviour clickBehaviour, ImageUrl imageUrl, Media embeddedMedia, BannerAnimation embeddedAnimation, boolean permanent, int mask, DefaultConstructorMarker marker) {
        this(bannerId, (mask & 2) != 0 ? null : title, text, dismissible, (mask & 16) != 0 ? null : dismissText, (mask & 32) != 0 ? null : actionText, (mask & 64) != 0 ? ClickBehaviour.Refresh.INSTANCE : clickBehaviour, (mask & 128) != 0 ? null : imageUrl, (mask & 256) != 0 ? null : embeddedMedia, (mask & 512) != 0 ? null : embeddedAnimation, permanent);
    }

    /**
     * Throws at the first null among bannerId, text and clickBehaviour, checked in that order,
     * before any field is assigned; the other references may be null.
     */
    public FenmeLioBanner2(@NotNull String bannerId, String title, @NotNull String text, boolean dismissible, String dismissText, String actionText, @NotNull ClickBehaviour clickBehaviour, ImageUrl imageUrl, Media embeddedMedia, BannerAnimation embeddedAnimation, boolean permanent) {
        Intrinsics.checkNotNullParameter(bannerId, "bannerId");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.bannerId = bannerId;
        this.title = title;
        this.text = text;
        this.dismissible = dismissible;
        this.dismissText = dismissText;
        this.actionText = actionText;
        this.clickBehaviour = clickBehaviour;
        this.imageUrl = imageUrl;
        this.embeddedMedia = embeddedMedia;
        this.embeddedAnimation = embeddedAnimation;
        this.permanent = permanent;
    }


    public final boolean isPermanent() {
        return this.permanent;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getActionText() {
        return this.actionText;
    }

    @NotNull
    public final String getBannerId() {
        return this.bannerId;
    }

    @NotNull
    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }

    public final String getDismissText() {
        return this.dismissText;
    }

    public final boolean isDismissible() {
        return this.dismissible;
    }

    public final BannerAnimation getEmbeddedAnimation() {
        return this.embeddedAnimation;
    }

    public final Media getEmbeddedMedia() {
        return this.embeddedMedia;
    }

    public final ImageUrl getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FenmeLioBanner2)) {
            return false;
        }
        FenmeLioBanner2 other = (FenmeLioBanner2) o;
        // Nullable fields go through Intrinsics.areEqual, which treats two nulls as equal.
        // clickBehaviour equality depends on its subclass, so payload-free behaviours only match
        // the same instance.
        return Intrinsics.areEqual(this.bannerId, other.bannerId)
                && Intrinsics.areEqual(this.title, other.title)
                && Intrinsics.areEqual(this.text, other.text)
                && this.dismissible == other.dismissible
                && Intrinsics.areEqual(this.dismissText, other.dismissText)
                && Intrinsics.areEqual(this.actionText, other.actionText)
                && Intrinsics.areEqual(this.clickBehaviour, other.clickBehaviour)
                && Intrinsics.areEqual(this.imageUrl, other.imageUrl)
                && Intrinsics.areEqual(this.embeddedMedia, other.embeddedMedia)
                && Intrinsics.areEqual(this.embeddedAnimation, other.embeddedAnimation)
                && this.permanent == other.permanent;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; each null field contributes 0.
        int result = this.bannerId.hashCode();
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + this.text.hashCode();
        result = result * 31 + Boolean.hashCode(this.dismissible);
        result = result * 31 + (this.dismissText == null ? 0 : this.dismissText.hashCode());
        result = result * 31 + (this.actionText == null ? 0 : this.actionText.hashCode());
        result = result * 31 + this.clickBehaviour.hashCode();
        result = result * 31 + (this.imageUrl == null ? 0 : this.imageUrl.hashCode());
        result = result * 31 + (this.embeddedMedia == null ? 0 : this.embeddedMedia.hashCode());
        result = result * 31 + (this.embeddedAnimation == null ? 0 : this.embeddedAnimation.hashCode());
        return result * 31 + Boolean.hashCode(this.permanent);
    }

    @Override
    public String toString() {
        // Logs label this FenmeLioBannerV2, not the class name.
        return "FenmeLioBannerV2(bannerId=" + bannerId + ", title=" + title + ", text=" + text + ", dismissible=" + dismissible
                + ", dismissText=" + dismissText + ", actionText=" + actionText + ", clickBehaviour=" + clickBehaviour + ", imageUrl=" + imageUrl
                + ", embeddedMedia=" + embeddedMedia + ", embeddedAnimation=" + embeddedAnimation + ", permanent=" + permanent + ")";
    }

}
