package promo;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import app.settings2.AppPreferences;

import jalmelia.coupon.R;

/**
 * Tells the user, before a store with auto-promo opens in the shop screen, that its promo codes are
 * applied at checkout. NewLayoutDetailsSecondActivity shows it only while
 * AppPreferences.isDidShowAutoPromoDialog() is false and opens the shop when it is dismissed; the
 * dialog records that it was shown, so it appears once.
 */
public final class AutoPromoDialog {

    public static final Factory FACTORY = new Factory();

    public static final class Factory {

        public MaterialDialog create(Activity activity) {
            return new MaterialDialog.Builder(activity)
                    .title(R.string.auto_promo_title)
                    .content(R.string.auto_promo_message)
                    .positiveText(R.string.got_it)
                    .showListener(shown -> AppPreferences.getInstance(activity).markDidShowAutoPromoDialog())
                    .build();
        }
    }
}
