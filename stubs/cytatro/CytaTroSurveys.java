package cytatro;

import android.content.Context;

import app.featureflag.StringResParameter;
import app.log.Optional;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.rxjava3.core.Observable;

import jalmelia.coupon.R;

/**
 * Stand-in for the CytaTro survey SDK's facade (cytatro.CytaTroSurveys), the third-party survey panel
 * that the app offers beside its own surveys. The SDK is not served anywhere; this stand-in does what
 * the code calls: the SDK counts as enabled when the remote config switches it on, and as initialized
 * only once the SDK has signed the panelist in, which takes the partner credentials the SDK is set up
 * with. None are given here, so it stays uninitialized: callers take their own-survey branches, and
 * its rewards stream holds no reward (the callers then show their onboard banner). The banner and
 * button texts are remote string settings with string-resource defaults.
 */
public final class CytaTroSurveys {
    public static final CytaTroSurveys INSTANCE = new CytaTroSurveys();

    /** The remote switch of the CytaTro surveys. */
    public static final String ENABLED_KEY = "android_is_cytatro_surveys_enabled";

    /** Set when the SDK has signed the panelist in (never, in this stand-in: no partner credentials). */
    private volatile boolean initialized;

    private CytaTroSurveys() {
    }

    public boolean isEnabledAndInitialized(Context context) {
        return FirebaseRemoteConfig.getInstance().getBoolean(ENABLED_KEY) && initialized;
    }

    /**
     * The panelist's current reward, as an optional banner: empty while the SDK has no signed-in
     * panelist, which in this stand-in is always (no reward to show).
     */
    public Observable<Optional<Object>> loadRewards(Context context) {
        return Observable.just(Optional.empty());
    }

    /** A remote string setting whose default is a string resource. */
    public abstract static class Setting implements StringResParameter {
        public final String key;
        public final int defaultStringRes;

        Setting(String key, int defaultStringRes) {
            this.key = key;
            this.defaultStringRes = defaultStringRes;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public int getDefaultStringRes() {
            return defaultStringRes;
        }

        @Override
        public String getDefaultValue() {
            return StringResParameter.DefaultImpls.getDefaultValue(this);
        }

        @Override
        public String retrieveDefault(Context context) {
            return StringResParameter.DefaultImpls.retrieveDefault(this, context);
        }
    }

    /** Title of the banner that offers the app's other surveys while CytaTro is on. */
    public static final class OtherBannerTitleSetting extends Setting {
        public static final OtherBannerTitleSetting INSTANCE = new OtherBannerTitleSetting();

        private OtherBannerTitleSetting() {
            super("android_cytatro_other_banner_title", R.string.cytatro_other_banner_title);
        }
    }

    public static final class OtherBannerTextSetting extends Setting {
        public static final OtherBannerTextSetting INSTANCE = new OtherBannerTextSetting();

        private OtherBannerTextSetting() {
            super("android_cytatro_other_banner_text", R.string.cytatro_other_banner_text);
        }
    }

    /** Title of the surveys tab's banner that switches back to CytaTro. */
    public static final class SurveysTabBannerTitleSetting extends Setting {
        public static final SurveysTabBannerTitleSetting INSTANCE = new SurveysTabBannerTitleSetting();

        private SurveysTabBannerTitleSetting() {
            super("android_cytatro_surveys_tab_banner_title", R.string.cytatro_surveys_tab_banner_title);
        }
    }

    public static final class SurveysTabBannerTextSetting extends Setting {
        public static final SurveysTabBannerTextSetting INSTANCE = new SurveysTabBannerTextSetting();

        private SurveysTabBannerTextSetting() {
            super("android_cytatro_surveys_tab_banner_text", R.string.cytatro_surveys_tab_banner_text);
        }
    }

    /** Text of the "more surveys" button under the survey list. */
    public static final class MoreButtonTextSetting extends Setting {
        public static final MoreButtonTextSetting INSTANCE = new MoreButtonTextSetting();

        private MoreButtonTextSetting() {
            super("android_cytatro_more_button_text", R.string.cytatro_more_button_text);
        }
    }
}
