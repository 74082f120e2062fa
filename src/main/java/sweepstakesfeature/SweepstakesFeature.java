package sweepstakesfeature;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.featureflag.StringParameter;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import jalmelia.coupon.model.Category;

/**
 * Remote boolean flag gating the SWEEPSTAKES tab of the main screen, off by default, and the
 * address of the tab's content: the remote string SOURCE_URL. Without an address there is no
 * content source and the tab falls back to the classic feed page.
 */
public final class SweepstakesFeature implements BoolFlag {

    @NonNull
    public static final SweepstakesFeature INSTANCE = new SweepstakesFeature();

    /** The sweepstakes list's address; empty (the default) when none is configured. */
    public static final StringParameter SOURCE_URL = new StringParameter() {
        @Override
        public String getKey() {
            return "android_sweepstakes_source_url";
        }

        @Override
        public Object getDefaultValue() {
            return "";
        }

        @Override
        public Object retrieveDefault(Context context) {
            return StringParameter.DefaultImpls.retrieveDefault(this, context);
        }
    };

    @NonNull
    @Override
    public String getKey() {
        return "android_should_enable_sweepstakes_tab";
    }

    @NonNull
    @Override
    public Boolean getDefaultValue() {
        return false;
    }

    @Override
    public Boolean retrieveDefault(Context context) {
        return BoolFlag.DefaultImpls.retrieveDefault(this, context);
    }

    public final boolean isEnabled(@NonNull Context context) {
        return FeatureParamsKt.isEnabled(this, context);
    }

    /**
     * The content source of the tab of the given category: the configured address, parsed with the
     * schema named after the category ("sweepstakes"); null when no address is configured.
     */
    @Nullable
    public final DynamicContentSource getContentSource(@NonNull Context context, @NonNull Category category) {
        String url = FeatureParamsKt.getStringValue(SOURCE_URL, context);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new DynamicContentSource(url, new DynamicContentSource.Schema(category.name().toLowerCase(Locale.US), 1));
    }
}
