package app.profile2;

import android.view.View;
import android.widget.TextView;

import com.github.abdularis.civ.AvatarImageView;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.R;

/**
 * Signed-in part of the drawer header: avatar, name, e-mail, pending cash-out and footer. Every
 * lookup is checked, so a missing id or wrong widget type fails construction.
 */
public final class ProfileHeaderHolder {
    public final View root;
    public final AvatarImageView avatar;
    public final TextView nameView;
    public final TextView emailView;
    public final CashOutHolder cashOut;
    public final View footer;

    public ProfileHeaderHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View viewFindViewById = view.findViewById(R.id.userProfileBlock);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.root = viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.displayProfileImageBackend);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.avatar = (AvatarImageView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.userName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.nameView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.userEmail);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.emailView = (TextView) viewFindViewById4;
        // Built from the same outer view, not from root, so pendingCashoutText2 is found anywhere
        // under that view.
        this.cashOut = new CashOutHolder(view);
        View viewFindViewById5 = view.findViewById(R.id.fullBody);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.footer = viewFindViewById5;
    }

    public final View getFooter() {
        return this.footer;
    }

    public final AvatarImageView getAvatar() {
        return this.avatar;
    }

    public final TextView getEmailView() {
        return this.emailView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    public final CashOutHolder getCashOut() {
        return this.cashOut;
    }

    public final View getRoot() {
        return this.root;
    }

    /**
     * Only texts are reset. The avatar's image and state, and all visibility, are left as they
     * were.
     */
    public final void clearTexts() {
        this.avatar.setText("");
        this.nameView.setText("");
        this.emailView.setText("");
    }
}
