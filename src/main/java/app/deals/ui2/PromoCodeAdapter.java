/*
 * Shows promo codes as rows, each holding the code and a description that falls back to "Online"
 * when the code's title is empty.
 */
package app.deals.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.inflation.ViewExtensions;

import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.model.promo.PromoCode;

import kotlin.jvm.internal.Intrinsics;

public final class PromoCodeAdapter extends ArrayAdapter {

    public PromoCodeAdapter(Context context, List promoCodes) {
        super(context, R.layout.view_item_promo_code, promoCodes);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Reuses a recycled row when one is given and inflates view_item_promo_code only when none
        // is.
        if (view == null) {
            view = ViewExtensions.inflate(viewGroup, R.layout.view_item_promo_code);
        }
        PromoCode promoCode = (PromoCode) getItem(i);
        // A null item at this position throws here rather than later in the text binding.
        Intrinsics.checkNotNull(promoCode);
        // TextUtils.isEmpty treats both null and "" titles as empty, so either one shows "Online".
        PromoCode promoCode2 = promoCode;
        ((TextView) view.findViewById(R.id.txtCode)).setText(promoCode2.getCode());
        ((TextView) view.findViewById(R.id.txtDescription)).setText(TextUtils.isEmpty(promoCode2.getTitle()) ? "Online" : promoCode2.getTitle());
        return view;
    }
}
