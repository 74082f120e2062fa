/*
 * Builds the promo code picker: each PromoCode becomes one text row, the rows go into a list
 * dialog, and a tapped row's position indexes back into the same list to hand the original
 * PromoCode to the callback. The store image loads into the dialog's icon after the dialog is
 * built.
 */
package dialogs;

import android.app.Activity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.model.promo.PromoCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists a store's promo codes (code and title each) under the store's name and image; choosing one
 * hands it to onCodeSelected (the main screen copies the code and opens the store) and closes the
 * list.
 */
public final class PromoCodesDialog {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public MaterialDialog create(Activity activity, String title, String imageUrl, List promoCodes,
                                     Function1<Object, Unit> onCodeSelected) {
            List<CharSequence> rows = new ArrayList<>();
            // Rows are built in list order, so a row's position equals its code's index in
            // promoCodes; an item that is not a PromoCode throws ClassCastException here.
            for (Object item : promoCodes) {
                PromoCode promoCode = (PromoCode) item;
                rows.add(activity.getString(R.string.promo_codes_row, promoCode.getCode(), promoCode.getTitle()));
            }
            // The default image stands in as the icon until, and unless, the store image loads;
            // maxIconSizeRes bounds the icon either way.
            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .title(title)
                    .icon(activity.getResources().getDrawable(R.drawable.default_item_image, activity.getTheme()))
                    .maxIconSizeRes(R.dimen.promo_codes_icon_size)
                    .items(rows)
                    .itemsCallback((shown, view, position, text) -> onCodeSelected.invoke(promoCodes.get(position)))
                    .negativeText(R.string.cancel)
                    .build();
            // With a null or empty URL the placeholder icon stays; the view check covers a dialog
            // that has no icon view.
            if (!TextUtils.isEmpty(imageUrl) && dialog.getIconView() != null) {
                Glide.with(activity).load(imageUrl).placeholder(R.drawable.default_item_image).into(dialog.getIconView());
            }
            return dialog;
        }
    }
}
