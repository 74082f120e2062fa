package sweepstakesfeature;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import app.featureflag.ContentTabFlag;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import jalmelia.coupon.model.Category;

/**
 * Remote boolean flag gating the SWEEPSTAKES tab of the main screen, off by default, and the
 * address of the tab's content (android_sweepstakes_source_url). Without an address there is no
 * content source and the tab falls back to the classic feed page.
 */
public final class SweepstakesFeature extends ContentTabFlag {

    @NonNull
    public static final SweepstakesFeature INSTANCE = new SweepstakesFeature();

    private SweepstakesFeature() {
        super("android_should_enable_sweepstakes_tab", "android_sweepstakes_source_url");
    }

    /**
     * The content source of the tab of the given category: the configured address, parsed with the
     * schema named after the category ("sweepstakes"); null when no address is configured.
     */
    @Nullable
    public final DynamicContentSource getContentSource(@NonNull Context context, @NonNull Category category) {
        return contentSource(context, category.name().toLowerCase(Locale.US));
    }
}
