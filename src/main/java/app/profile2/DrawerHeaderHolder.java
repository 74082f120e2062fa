package app.profile2;

import android.content.Intent;
import android.view.View;

import com.telvavio.activity.SettingsActivity;

import app.profile.UserProfilePresenter;

import kotlin.jvm.internal.Intrinsics;

import l6.b_2;

import jalmelia.coupon.R;

/**
 * Groups every section of the drawer header. All lookups go through drawer.e(), so the ids of
 * every section must exist under that view.
 */
public final class DrawerHeaderHolder {
    public final View settingsRow;
    public final View header;
    public final HelpHolder helpSection;
    public final ProfileHeaderHolder profileSection;
    public final LoaderSectionHolder loaderSection;

    /**
     * Calls a() on the drawer controller, then starts SettingsActivity from the clicked view's
     * context.
     */
    public static final void onSettingsClick(b_2 drawerController, View view) {
        drawerController.a();
        view.getContext().startActivity(new Intent(view.getContext(), SettingsActivity.class));
    }

    public DrawerHeaderHolder(final b_2 drawer, UserProfilePresenter profileManager) {
        Intrinsics.checkNotNullParameter(drawer, "drawer");
        Intrinsics.checkNotNullParameter(profileManager, "profileManager");
        View viewFindViewById = drawer.e().findViewById(R.id.nav_settings_layout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.settingsRow = viewFindViewById;
        View viewFindViewById2 = drawer.e().findViewById(R.id.fullInfoBlock);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.header = viewFindViewById2;
        // e() is called again for each section rather than cached. Each holder gets whatever view
        // it returns at that moment.
        View header = drawer.e();
        Intrinsics.checkNotNullExpressionValue(header, "getHeader(...)");
        this.helpSection = new HelpHolder(header, drawer);
        View header2 = drawer.e();
        Intrinsics.checkNotNullExpressionValue(header2, "getHeader(...)");
        this.profileSection = new ProfileHeaderHolder(header2);
        View header3 = drawer.e();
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
