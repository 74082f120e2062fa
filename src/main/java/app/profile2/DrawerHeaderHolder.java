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
        View viewFindViewById = drawer.getHeader().findViewById(R.id.nav_settings_layout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.settingsRow = viewFindViewById;
        View viewFindViewById2 = drawer.getHeader().findViewById(R.id.fullInfoBlock);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.header = viewFindViewById2;
        // getHeader() is called again for each section rather than cached. Each holder gets whatever view
        // it returns at that moment.
        View header = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(header, "getHeader(...)");
        this.helpSection = new HelpHolder(header, drawer);
        View header2 = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(header2, "getHeader(...)");
        this.profileSection = new ProfileHeaderHolder(header2);
        View header3 = drawer.getHeader();
        Intrinsics.checkNotNullExpressionValue(header3, "getHeader(...)");
        this.loaderSection = new LoaderSectionHolder(header3);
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
