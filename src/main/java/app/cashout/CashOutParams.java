package app.cashout;

import android.content.Context;

import app.featureflag.StringResParameter;

import jalmelia.coupon.R;

/**
 * Remote parameters of the cash-out rows.
 */
public final class CashOutParams {

    /**
     * The format of a pending cash-out amount in the profile header: a format string that takes the
     * amount (a Double) as its one argument. The default is the string resource.
     */
    public static final class CurrencyFormat implements StringResParameter {
        public static final CurrencyFormat INSTANCE = new CurrencyFormat();
        public static final String key = "android_cash_out_currency_format";

        @Override
        public int getDefaultStringRes() {
            return R.string.cash_out_currency_format;
        }

        @Override
        public Object getDefaultValue() {
            return StringResParameter.DefaultImpls.getDefaultValue(this);
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Object retrieveDefault(Context context) {
            return StringResParameter.DefaultImpls.retrieveDefault(this, context);
        }
    }
}
