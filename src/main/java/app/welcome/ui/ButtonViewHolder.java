/*
 * Holds the login button of an inflated welcome-login row, found once by id so that
 * WelcomeButtonDelegate can attach its click listener on each bind.
 */
package app.welcome.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final View button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        View loginButton = itemView.findViewById(R.id.login_button);
        this.button = loginButton;
    }

    public final View getButton() {
        return this.button;
    }
}
