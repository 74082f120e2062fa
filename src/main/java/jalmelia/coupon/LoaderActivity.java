/*
 * Routes app start-up to the next screen. It loads the stored preferences and chooses a screen
 * from the phone's age, Play Services availability and the first-run and layout settings. It then
 * copies the launching intent's action, extras and data onto the new intent, starts it, and
 * finishes itself in every case. An exception anywhere is printed, and nothing is started if it
 * happens before startActivity.
 */
package jalmelia.coupon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telvavio.preferences.AppPreferences;

import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.tools.Logger2;

public class LoaderActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent i;
        super.onCreate(savedInstanceState);
        Logger2.e("LoaderActivity", "onCreate");
        setTitle(R.string.app_name);
        try {
            AppPreferences preference = AppPreferences.getInstance(this);
            preference.load();
            // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when Play
            // Services is usable, which splits old phones between the two legacy screens; these
            // two branches set no task flags.
            if (AppUtils.isOldPhone() && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0) {
                i = new Intent(this, OldPhoneActivity.class);
            } else if (AppUtils.isOldPhone()) {
                i = new Intent(this, OldPhoneActivityNoPlayServices.class);
            } else {
                // The pending setup and welcome flags are set before the layout is chosen, so they
                // are recorded even when the old layout wins; in that case isFirstRun stays true,
                // because only the welcome branch below clears it.
                if (preference.isFirstRun()) {
                    preference.setFirstRunSetupPending(true);
                    preference.setFirstRunWelcomePending(true);
                }
                if (preference.isOldLayoutEnabled()) {
                    i = new Intent(this, LookupActivity.class);
                } else if (preference.isFirstRun()) {
                    preference.setFirstRun(false);
                    i = new Intent(this, WelcomeActivity.class);
                } else {
                    i = new Intent(this, NewLayoutActivity.class);
                }
                // On API 11 and up, the chosen screen becomes the root of a fresh task, and any
                // activities left in that task are cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }
            // Whatever launched the loader is passed on to the chosen screen: each of action,
            // extras and data is copied only when the incoming intent has it.
            if (!(getIntent() == null || TextUtils.isEmpty(getIntent().getAction()))) {
                i.setAction(getIntent().getAction());
            }
            if (!(getIntent() == null || getIntent().getExtras() == null)) {
                i.putExtras(getIntent().getExtras());
            }
            if (!(getIntent() == null || getIntent().getDataString() == null)) {
                i.setData(Uri.parse(getIntent().getDataString()));
            }
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because finish runs in finally, the loader leaves the back stack whether the start
            // succeeded or threw.
            finish();
        }
    }
}
