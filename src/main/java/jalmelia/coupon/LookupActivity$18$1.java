package jalmelia.coupon;

import android.widget.CompoundButton;

/**
 * Unchecks the switch when the delay ends. Any exception thrown by setChecked is swallowed.
 */
class LookupActivity$18$1 implements Runnable {
    final LookupActivity$18 outer;
    final CompoundButton button;

    LookupActivity$18$1(LookupActivity$18 lookupActivity$18, CompoundButton compoundButton) {
        this.outer = lookupActivity$18;
        this.button = compoundButton;
    }

    @Override
    public void run() {
        try {
            this.button.setChecked(false);
        } catch (Exception e) {
        }
    }
}
