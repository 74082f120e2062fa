/*
 * Immutable value holding the text and click behaviour of a daily check-in banner, with equality
 * based on all four fields. BannerDelegate reads the three strings to fill a banner row, and the
 * click behaviour is kept alongside them for other code to read.
 */
package app.banner;

import app.banner2.ClickBehaviour;

import kotlin.jvm.internal.Intrinsics;

public final class DailyCheckInBanner {
    public final String title;
    public final String description;
    public final String actionText;
    public final ClickBehaviour clickBehaviour;

    /**
     * All four arguments must be non-null; a null throws before any field is set, which lets
     * hashCode call hashCode() on each field without null checks.
     */
    public DailyCheckInBanner(String title, String description, String actionText, ClickBehaviour clickBehaviour) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(actionText, "actionText");
        Intrinsics.checkNotNullParameter(clickBehaviour, "clickBehaviour");
        this.title = title;
        this.description = description;
        this.actionText = actionText;
        this.clickBehaviour = clickBehaviour;
    }

    public final String getActionText() {
        return this.actionText;
    }

    public final ClickBehaviour getClickBehaviour() {
        return this.clickBehaviour;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Two banners are equal only when every field is equal, checked in field order and stopping at
     * the first difference; the click behaviour is compared with its own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DailyCheckInBanner)) {
            return false;
        }
        DailyCheckInBanner dailyCheckInBanner = (DailyCheckInBanner) other;
        if (!Intrinsics.areEqual(this.title, dailyCheckInBanner.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, dailyCheckInBanner.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actionText, dailyCheckInBanner.actionText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clickBehaviour, dailyCheckInBanner.clickBehaviour)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes with the multiplier 31, so equal banners hash alike; for
        // example field hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.title.hashCode() * 31) + this.description.hashCode()) * 31) + this.actionText.hashCode()) * 31) + this.clickBehaviour.hashCode();
    }

    @Override
    public String toString() {
        return "RetentionGrantDailyCheckInBanner(title=" + this.title + ", description=" + this.description + ", actionText=" + this.actionText + ", clickBehaviour=" + this.clickBehaviour + ")";
    }
}
