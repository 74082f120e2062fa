/*
 * Models what a banner click should do as subclasses of one abstract base. Variants that carry
 * data (a Category, a URL with a browser flag, a GrouponCategory, or a Function1) define equals,
 * hashCode and toString over that payload. The rest expose a shared INSTANCE and keep Object's
 * identity equality. Every variant stores an optional analyticsKey in the base. Only
 * OpenDrugSearch, EnableEmailNotifications and RetentionGrantCompleteDailyCheckIn set it; all
 * others leave it null.
 */
package app.banner2;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.feature.content.groupon.model.GrouponCategory;
import jalmelia.coupon.model.Category;

import functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ClickBehaviour {

    /**
     * Optional key, null unless a subclass passes one through the two-argument constructor.
     */
    public final String analyticsKey;

    /**
     * Defaults constructor: mask bit 1 replaces the key with null, so subclasses calling
     * super(null, 1, null) always end up with a null key.
     */
    public ClickBehaviour(String analyticsKey, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : analyticsKey);
    }

    public ClickBehaviour(String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }

    /**
     * Used by subclasses that supply a fixed key; the marker is ignored and the key is stored as
     * given.
     */
    public ClickBehaviour(String analyticsKey, DefaultConstructorMarker marker) {
        this(analyticsKey);
    }

    public final String getAnalyticsKey() {
        return this.analyticsKey;
    }


    /**
     * Click that switches to the tab for a Category, with no analytics key.
     */
    public static final class OpenTab extends ClickBehaviour {
        @NotNull
        public final Category category;

        public OpenTab(@NotNull Category category) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(category, "category");
            this.category = category;
        }

        @NotNull
        public final Category getCategory() {
            return this.category;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenTab)) {
                return false;
            }
            OpenTab other = (OpenTab) o;
            // Compares categories by reference (==), not with equals, so two distinct Category
            // objects never match here.
            return this.category == other.category;
        }

        @Override
        public int hashCode() {
            return this.category.hashCode();
        }

        @Override
        public String toString() {
            return "OpenTab(category=" + category + ")";
        }
    }

    /**
     * Click that opens a URL, with a flag for opening it in the internal browser.
     */
    public static final class OpenUrl extends ClickBehaviour {
        public final boolean isOpenInInternalBrowser;
        @NotNull
        public final String url;

        public OpenUrl(boolean openInInternalBrowser, String url) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(url, "url");
            this.isOpenInInternalBrowser = openInInternalBrowser;
            this.url = url;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        public final boolean isOpenInInternalBrowser() {
            return this.isOpenInInternalBrowser;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OpenUrl)) {
                return false;
            }
            OpenUrl other = (OpenUrl) o;
            return this.isOpenInInternalBrowser == other.isOpenInInternalBrowser
                    && Intrinsics.areEqual(this.url, other.url);
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so both the flag and the
            // URL shape the result.
            return Boolean.hashCode(this.isOpenInInternalBrowser) * 31 + this.url.hashCode();
        }

        @Override
        public String toString() {
            return "OpenUrl(isOpenInInternalBrowser=" + isOpenInInternalBrowser + ", url=" + url + ")";
        }

    }

    /**
     * Click that opens deal details for a GrouponCategory; unlike OpenTab, equality calls equals
     * on the category.
     */
    public static final class GrouponDealsDetails extends ClickBehaviour {
        @NotNull
        public final GrouponCategory category;

        public GrouponDealsDetails(@NotNull GrouponCategory category) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(category, "category");
            this.category = category;
        }

        @NotNull
        public final GrouponCategory getCategory() {
            return this.category;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GrouponDealsDetails)) {
                return false;
            }
            GrouponDealsDetails other = (GrouponDealsDetails) o;
            return Intrinsics.areEqual(this.category, other.category);
        }

        @Override
        public int hashCode() {
            return this.category.hashCode();
        }

        @Override
        public String toString() {
            return "GrouponDealsDetails(category=" + category + ")";
        }


    }

    /**
     * Carries a Function1 for the click. Equality and hashing defer to that function object, so
     * separately created functions compare unequal unless their class defines equals.
     */
    public static final class PendingIntentAction extends ClickBehaviour {
        @NotNull
        public final Function1 intent;

        public PendingIntentAction(Function1 intent) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(intent, "intent");
            this.intent = intent;
        }

        @NotNull
        public final Function1 getIntent() {
            return this.intent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PendingIntentAction)) {
                return false;
            }
            PendingIntentAction other = (PendingIntentAction) o;
            return Intrinsics.areEqual(this.intent, other.intent);
        }

        @Override
        public int hashCode() {
            return this.intent.hashCode();
        }

        @Override
        public String toString() {
            return "PendingIntentAction(intent=" + intent + ")";
        }


    }

    /**
     * Same shape as PendingIntentAction but stored under launch; the two never compare equal,
     * because equals here requires a PendingLaunchAction.
     */
    public static final class PendingLaunchAction extends ClickBehaviour {
        @NotNull
        public final Function1 launch;

        public PendingLaunchAction(Function1 launch) {
            super(null, 1, null);
            Intrinsics.checkNotNullParameter(launch, "launch");
            this.launch = launch;
        }

        @NotNull
        public final Function1 getLaunch() {
            return this.launch;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PendingLaunchAction)) {
                return false;
            }
            PendingLaunchAction other = (PendingLaunchAction) o;
            return Intrinsics.areEqual(this.launch, other.launch);
        }

        @Override
        public int hashCode() {
            return this.launch.hashCode();
        }

        @Override
        public String toString() {
            return "PendingLaunchAction(launch=" + launch + ")";
        }


    }

    /**
     * Payload-free variants like this one share a static INSTANCE but keep Object's equals, so a
     * new Share() is not equal to INSTANCE.
     */
    public static final class Share extends ClickBehaviour {
        public static final ClickBehaviour.Share INSTANCE = new ClickBehaviour.Share();

        public Share() {
            super(null, 1, null);
        }
    }

    public static final class Refresh extends ClickBehaviour {
        public static final ClickBehaviour.Refresh INSTANCE = new ClickBehaviour.Refresh();

        public Refresh() {
            super(null, 1, null);
        }
    }

    public static final class Cancel extends ClickBehaviour {
        public static final ClickBehaviour.Cancel INSTANCE = new ClickBehaviour.Cancel();

        public Cancel() {
            super(null, 1, null);
        }
    }

    public static final class Close extends ClickBehaviour {
        public static final ClickBehaviour.Close INSTANCE = new ClickBehaviour.Close();

        public Close() {
            super(null, 1, null);
        }
    }

    public static final class Back extends ClickBehaviour {
        public static final ClickBehaviour.Back INSTANCE = new ClickBehaviour.Back();

        public Back() {
            super(null, 1, null);
        }
    }

    public static final class Retry extends ClickBehaviour {
        public static final ClickBehaviour.Retry INSTANCE = new ClickBehaviour.Retry();

        public Retry() {
            super(null, 1, null);
        }
    }

    /**
     * Passes a fixed analytics key, so getAnalyticsKey returns it instead of null.
     */
    public static final class OpenDrugSearch extends ClickBehaviour {
        public static final ClickBehaviour.OpenDrugSearch INSTANCE = new ClickBehaviour.OpenDrugSearch();

        public OpenDrugSearch() {
            super("open_drug_search", null);
        }
    }

    public static final class Dismiss extends ClickBehaviour {
        public static final ClickBehaviour.Dismiss INSTANCE = new ClickBehaviour.Dismiss();

        public Dismiss() {
            super(null, 1, null);
        }
    }

    /**
     * Also carries a fixed analytics key through the two-argument constructor.
     */
    public static final class EnableEmailNotifications extends ClickBehaviour {
        public static final ClickBehaviour.EnableEmailNotifications INSTANCE = new ClickBehaviour.EnableEmailNotifications();

        public EnableEmailNotifications() {
            super("enable_email_notifications", null);
        }
    }

    /**
     * Also carries a fixed analytics key through the two-argument constructor.
     */
    public static final class RetentionGrantCompleteDailyCheckIn extends ClickBehaviour {
        public static final ClickBehaviour.RetentionGrantCompleteDailyCheckIn INSTANCE = new ClickBehaviour.RetentionGrantCompleteDailyCheckIn();

        public RetentionGrantCompleteDailyCheckIn() {
            super("retention_grant_complete_daily_check_in", null);
        }
    }

    public static final class NoAction extends ClickBehaviour {
        public static final ClickBehaviour.NoAction INSTANCE = new ClickBehaviour.NoAction();

        public NoAction() {
            super(null, 1, null);
        }
    }

    public static final class Empty extends ClickBehaviour {
        public static final ClickBehaviour.Empty INSTANCE = new ClickBehaviour.Empty();

        public Empty() {
            super(null, 1, null);
        }
    }
}
