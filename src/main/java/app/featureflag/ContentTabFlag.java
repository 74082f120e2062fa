package app.featureflag;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;

/**
 * A remote boolean flag gating a content tab of the main screen, off by default, with the remote
 * string that holds the address of the tab's content (empty, the default, when none is configured).
 */
public abstract class ContentTabFlag implements BoolFlag {
    private final String key;
    private final StringParameter sourceUrl;

    protected ContentTabFlag(String key, String sourceUrlKey) {
        this.key = key;
        this.sourceUrl = new StringParameter() {
            @Override
            public String getKey() {
                return sourceUrlKey;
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
    }

    @NonNull
    @Override
    public String getKey() {
        return key;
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

    /** The configured address read with the named schema; null without an address. */
    @Nullable
    protected final DynamicContentSource contentSource(@NonNull Context context, String schemaName) {
        String url = FeatureParamsKt.getStringValue(sourceUrl, context);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new DynamicContentSource(url, new DynamicContentSource.Schema(schemaName, 1));
    }
}
