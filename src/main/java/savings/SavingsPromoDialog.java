package savings;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import jalmelia.coupon.R;

/**
 * Shown once (the main screen records it in AppPreferences.markSavingsPromoShown) before a store
 * first opens in the in-app shop screen: it tells that the shop screen looks for savings while the
 * user shops. The screen opens the store when the dialog is dismissed.
 */
public final class SavingsPromoDialog {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public MaterialDialog create(Activity activity) {
            return new MaterialDialog.Builder(activity)
                    .title(R.string.savings_promo_title)
                    .content(R.string.savings_promo_message)
                    .positiveText(R.string.got_it)
                    .build();
        }
    }
}
