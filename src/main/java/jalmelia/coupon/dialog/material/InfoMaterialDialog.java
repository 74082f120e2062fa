/*
 * Builds a one-button MaterialDialog whose custom view shows an optional drawable and an optional
 * string. The Builder collects resource IDs through chained setters, and build() inflates the
 * layout and fills it in; each build() call makes a new dialog.
 */
package jalmelia.coupon.dialog.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

import jalmelia.coupon.R;

/**
 * A short information dialog: an illustration above a description and one button (the main
 * screen's single-tab tip). create(context) starts a Builder; build() makes the MaterialDialog.
 */
public final class InfoMaterialDialog {

    private InfoMaterialDialog() {
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        /**
         * A resource ID left at 0 counts as unset.
         */
        @DrawableRes private int image;
        @StringRes private int description;
        /**
         * The button label is the OK string unless positiveText() replaces it.
         */
        @StringRes private int positiveText = R.string.ok;

        Builder(Context context) {
            this.context = context;
        }

        public Builder image(@DrawableRes int image) {
            this.image = image;
            return this;
        }

        public Builder description(@StringRes int description) {
            this.description = description;
            return this;
        }

        public Builder positiveText(@StringRes int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MaterialDialog build() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_info_material, null, false);
            ImageView imageView = view.findViewById(R.id.info_dialog_image);
            TextView descriptionView = view.findViewById(R.id.info_dialog_description);
            // A zero image hides the ImageView so no empty space is left; a zero description
            // leaves whatever text the layout has.
            if (image != 0) {
                imageView.setImageResource(image);
            } else {
                imageView.setVisibility(View.GONE);
            }
            if (description != 0) {
                descriptionView.setText(description);
            }
            // false: the custom view is not wrapped in a scroll view.
            return new MaterialDialog.Builder(context)
                    .customView(view, false)
                    .positiveText(positiveText)
                    .build();
        }
    }
}
