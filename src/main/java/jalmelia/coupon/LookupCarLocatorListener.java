/*
 * Handles the car locator toggle in the navigation drawer. Every change is saved to preferences.
 * Turning it on also starts LocationUpdatesService with the "car_locator" action, closes the
 * drawer, and after 3000 ms turns the switch back off on screen.
 */
package jalmelia.coupon;

import android.content.Intent;
import android.os.Handler;
import android.widget.CompoundButton;

import com.telvavio.preferences.AppPreferences;
import com.telvavio.service.LocationUpdatesService;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

class LookupCarLocatorListener implements OnCheckedChangeListener {
    final LookupActivity activity;

    LookupCarLocatorListener(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onCheckedChanged(IDrawerItem drawerItem, CompoundButton compoundButton, boolean z) {
        AppPreferences.getInstance(this.activity).setCarLocatorEnabled(z);
        if (z) {
            Intent i = new Intent(this.activity, LocationUpdatesService.class);
            i.setAction("car_locator");
            this.activity.startService(i);
            // new Handler() binds to the calling thread's Looper, so the uncheck runs about 3
            // seconds later on the thread that handled the toggle.
            new Handler().postDelayed(new UncheckSwitchTask(this, compoundButton), 3000);
            this.activity.navigationDrawer.closeDrawer();
        }
    }

    /**
     * Turns the switch off on screen. The stored preference is not touched here, so it keeps the
     * value saved by onCheckedChanged.
     */
    static class UncheckSwitchTask implements Runnable {
        final LookupCarLocatorListener outer;
        final CompoundButton button;

        UncheckSwitchTask(LookupCarLocatorListener lookupCarLocatorListener, CompoundButton compoundButton) {
            this.outer = lookupCarLocatorListener;
            this.button = compoundButton;
        }

        @Override
        public void run() {
            // Any exception from setChecked is swallowed, so the delayed task ends quietly.
            try {
                this.button.setChecked(false);
            } catch (Exception e) {
            }
        }
    }
}
