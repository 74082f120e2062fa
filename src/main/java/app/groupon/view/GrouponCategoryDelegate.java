/*
 * Binds category items into rows of a recycler list, and is handed out as a pair of the handled
 * item class and the delegate. Each bind sets the name, then either passes the thumbnail to the
 * image loader or, when the thumbnail is blank, draws a placeholder: a 128-pixel circle in the
 * category's color holding its emoji, or the name's first letter when the emoji map has no entry.
 * Names missing from the color map get a default color.
 */
package app.groupon.view;

import image.ImageLoader;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import app.di.AppComponent;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import jalmelia.coupon.feature.content.groupon.model.GrouponCategory;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GrouponCategoryDelegate implements ViewDelegate {

    public final ImageLoader imageLoader;

    /**
     * Keyed by exact category name; a name differing in case or spacing gets no emoji and falls
     * back to its first letter.
     */
    public static final Map<String, String> categoryEmojis = MapsKt.mapOf(TuplesKt.to("Things To Do", "\uD83C\uDFAD"), TuplesKt.to("Food & Drink", "\uD83C\uDF7D\uFE0F"), TuplesKt.to("Beauty & Spas", "\uD83D\uDC85"), TuplesKt.to("Health & Fitness", "\uD83C\uDFCB\uFE0F"), TuplesKt.to("Automotive", "\uD83D\uDE97"), TuplesKt.to("Home Services", "\uD83C\uDFE0"));

    /**
     * Keyed by the same names as the emoji map; unmatched names take the fallback color in
     * bindData.
     */
    public static final Map<String, Integer> categoryColors = MapsKt.mapOf(TuplesKt.to("Things To Do", Integer.valueOf(Color.parseColor("#E91E63"))), TuplesKt.to("Food & Drink", Integer.valueOf(Color.parseColor("#FF5722"))), TuplesKt.to("Beauty & Spas", Integer.valueOf(Color.parseColor("#9C27B0"))), TuplesKt.to("Health & Fitness", Integer.valueOf(Color.parseColor("#4CAF50"))), TuplesKt.to("Automotive", Integer.valueOf(Color.parseColor("#2196F3"))), TuplesKt.to("Home Services", Integer.valueOf(Color.parseColor("#FF9800"))));

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Takes the image loader from the app component reached through the given context, and
         * builds a new delegate on each call.
         */
        public final Pair createDelegate(Context injector) {
            return new Pair(GrouponCategory.class, new GrouponCategoryDelegate(AppComponent.from(injector).getImageLoader()));
        }
    }

    public GrouponCategoryDelegate(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The adapter must pass a GrouponCategory and a CategoryViewHolder here, or the casts throw.
     */
    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder holder) {
        bindData((GrouponCategory) obj, (CategoryViewHolder) holder);
    }

    public void bindData(GrouponCategory data, CategoryViewHolder viewHolder) {
        viewHolder.getName().setText(data.getName());
        if (StringsKt.isBlank(data.getThumbnail())) {
            // No thumbnail: show the category emoji or its first letter on a colored circle.
            String str = categoryEmojis.get(data.getName());
            // For a name such as "Pets", absent from the map, this yields "P"; an empty name
            // yields "?".
            if (str == null) {
                Character firstChar = StringsKt.firstOrNull(data.getName());
                String firstCharText = firstChar != null ? firstChar.toString() : null;
                str = firstCharText == null ? "?" : firstCharText;
            }
            Integer num = categoryColors.get(data.getName());
            ImageView thumbnail = viewHolder.getThumbnail();
            Context context = viewHolder.itemView.getContext();
            thumbnail.setImageDrawable(createPlaceholder(context, str, num == null ? Color.parseColor("#607D8B") : num.intValue()));
            return;
        }
        // Reached only for a non-blank thumbnail; the loader fills the same ImageView the
        // placeholder branch would.
        this.imageLoader.load(data.getThumbnail(), viewHolder.getThumbnail());
    }

    // Draws the text centered on a filled circle of the given color.
    public final BitmapDrawable createPlaceholder(Context context, String text, int color) {
        // A new 128 by 128 bitmap is allocated on each placeholder bind.
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, smoothing the circle and glyph edges.
        Paint circlePaint = new Paint(1);
        circlePaint.setColor(color);
        float size = 128;
        // Center and radius are both 64, so the circle touches all four bitmap edges.
        float center = size / 2.0F;
        canvas.drawCircle(center, center, center, circlePaint);
        Paint textPaint = new Paint(1);
        // -1 is opaque white as an ARGB int.
        textPaint.setColor(-1);
        // Text height is 45 percent of the bitmap, 57.6 pixels.
        textPaint.setTextSize(size * 0.45F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean lowers the baseline
        // to center the glyphs; with ascent -53 and descent 15 the baseline is 64 + 19 = 83.
        canvas.drawText(text, center, center - (fontMetrics.ascent + fontMetrics.descent) / 2.0F, textPaint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    @Override
    public CategoryViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the category row layout into the parent; CategoryViewHolder then finds its
        // views there.
        return new CategoryViewHolder(ViewExtensions.inflate(parent, 2131558609));
    }
}
