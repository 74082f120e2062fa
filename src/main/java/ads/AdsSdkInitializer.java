package ads;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the app's second ad network (AppLovin) beside the Mobile Ads SDK. Callers pass the
 * application context.
 */
public final class AdsSdkInitializer {
    private AdsSdkInitializer() {
    }

    public static void initialize(Context context) {
        AppLovinSdk.initializeSdk(context);
    }
}
