/*
 * Finds the profile part of the drawer header: the avatar, name, e-mail, a CashOutHolder and a
 * footer, all looked up under the given view. ProfileHeaderController fills these views in
 * showProfile. When switching to the login state, it hides the root and then calls clearTexts.
 */
package app.profile2;

import android.view.View;
import android.widget.TextView;

import com.github.abdularis.civ.AvatarImageView;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.R;

public final class ProfileHeaderHolder {
    public final View root;
    public final AvatarImageView avatar;
    public final TextView nameView;
    public final TextView emailView;
    public final CashOutHolder cashOut;
    public final View footer;

    public ProfileHeaderHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View rootView = view.findViewById(R.id.userProfileBlock);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
        this.root = rootView;
        View avatarView = view.findViewById(R.id.displayProfileImageBackend);
        Intrinsics.checkNotNullExpressionValue(avatarView, "findViewById(...)");
        this.avatar = (AvatarImageView) avatarView;
        View name = view.findViewById(R.id.userName);
        Intrinsics.checkNotNullExpressionValue(name, "findViewById(...)");
        this.nameView = (TextView) name;
        View email = view.findViewById(R.id.userEmail);
        Intrinsics.checkNotNullExpressionValue(email, "findViewById(...)");
        this.emailView = (TextView) email;
        // The cash-out holder gets the whole given view, not root, and finds its own container
        // there.
        this.cashOut = new CashOutHolder(view);
        View footerView = view.findViewById(R.id.fullBody);
        Intrinsics.checkNotNullExpressionValue(footerView, "findViewById(...)");
        this.footer = footerView;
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
     * Only the texts are cleared. The avatar's state and any loaded image, the cash-out row and
     * the footer listener keep their last values, while showLoginState hides the section before
     * calling this.
     */
    public final void clearTexts() {
        this.avatar.setText("");
        this.nameView.setText("");
        this.emailView.setText("");
    }
}
