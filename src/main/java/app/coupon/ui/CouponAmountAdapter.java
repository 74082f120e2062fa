/*
 * Binds price-history entries into summary rows: each entry shows its date as month-day-year and
 * its value as a dollar amount, and the whole row is visible only when the value lies below the
 * threshold given at construction.
 */
package app.coupon.ui;

import ui.ViewUtils;

import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.ViewDelegate;
import app.ui.inflation.ViewExtensions;
import app.pricing.PriceEntry;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;

public final class CouponAmountAdapter implements ViewDelegate<PriceEntry, SummaryViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Built once and reused for every bind; its pattern is applied with the device's default
     * locale.
     */
    public final SimpleDateFormat dateFormat;
    public final double threshold;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CouponAmountAdapter(double threshold) {
        this.threshold = threshold;
        this.dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
    }

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(@NotNull PriceEntry data, @NotNull SummaryViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getDateText().setText(this.dateFormat.format(data.getDate()));
        TextView valueText = viewHolder.getValueText();
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Rounds to two decimals, so 3.456 shows as $3.46; the default locale used by
        // String.format decides the decimal separator.
        String format = String.format("$%.2f", Arrays.copyOf(new Object[]{Double.valueOf(data.getValue())}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        valueText.setText(format);
        // Strict comparison: with a threshold of 10, a value of 9.99 is shown and a value of
        // exactly 10 is hidden. The texts are set before this, so a hidden row still holds current
        // values.
        ViewUtils.setVisible(viewHolder.getRoot(), data.getValue() < this.threshold);
    }

    @Override // app.ui.adapter.ViewDelegate
    @NotNull
    public SummaryViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new SummaryViewHolder(ViewExtensions.inflate(parent, 2131558630));
    }
}
