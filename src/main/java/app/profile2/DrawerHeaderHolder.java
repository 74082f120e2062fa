package app.profile2;

import android.content.Intent;
import android.view.View;

import com.telvavio.activity.SettingsActivity;

import app.profile.UserProfilePresenter;

import kotlin.jvm.internal.Intrinsics;

import com.mikepenz.materialdrawer.Drawer;

import jalmelia.coupon.R;

/**
 * Groups every section of the drawer header. All lookups go through drawer.getHeader(), so the ids of
 * every section must exist under that view.
 */
public final class DrawerHeaderHolder {
    public final View settingsRow;
    public final View header;
    public final HelpHolder helpSection;
    public final ProfileHeaderHolder profileSection;
    public final LoaderSectionHolder loaderSection;

    /**
     * Calls closeDrawer() on the drawer controller, then starts SettingsActivity from the clicked view's
     * context.
     */
    public static final void onSettingsClick(Drawer drawerController, View view) {
        drawerController.closeDrawer();
        view.getContext().startActivity(new Intent(view.getContext(), SettingsActivity.class));
    }

    public DrawerHeaderHolder(final Drawer drawer, UserProfilePresenter profileManager) {
        Intrinsics.checkNotNullParameter(drawer, "drawer");
        Intrinsics.checkNotNullParameter(profileManager, "profileManager");
        View settingsRowView = drawer.getHeader().findViewById(R.id.nav_settings_layout);
        Intrinsics.checkNotNullExpressionValue(settingsRowView, "findViewById(...)");
        this.settingsRow = settingsRowView;
        View headerView = drawer.getHeader().findViewById(R.id.fullInfoBlock);
        Intrinsics.checkNotNullExpressionValue(headerView, "findViewById(...)");
        this.header = headerView;
        // getHeader() is called again for each section rather than cached. Each holder gets whatever view
        // it returns at that moment.
        View helpHeader = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(helpHeader, "getHeader(...)");
        this.helpSection = new HelpHolder(helpHeader, drawer);
        View profileHeader = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(profileHeader, "getHeader(...)");
        this.profileSection = new ProfileHeaderHolder(profileHeader);
        View loaderHeader = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(loaderHeader, "getHeader(...)");
        this.loaderSection = new LoaderSectionHolder(loaderHeader);
        // Set last, after every section was found, so a failed lookup leaves no listener behind.
        this.settingsRow.setOnClickListener(view -> onSettingsClick(drawer, view));
    }

    public final View getHeader() {
        return this.header;
    }

    public final View getSettingsRow() {
        return this.settingsRow;
    }

    public final LoaderSectionHolder getLoaderSection() {
        return this.loaderSection;
    }

    public final HelpHolder getHelpSection() {
        return this.helpSection;
    }

    public final ProfileHeaderHolder getProfileSection() {
        return this.profileSection;
    }
}
