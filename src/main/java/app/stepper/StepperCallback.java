/*
 * Wraps a stepper view and a callback as a one-argument function that forwards each call to
 * StepperNavigationView.e.
 */
package app.stepper;

import V0.c_2;

import third_party.com.aceinteract.android.stepper.StepperNavigationView;

import functions.Function1;

public final class StepperCallback implements Function1 {

    public final StepperNavigationView stepper;
    public final Function1 callback;

    public StepperCallback(StepperNavigationView stepper, c_2 adapter, Function1 callback) {
        this.stepper = stepper;
        this.callback = callback;
    }

    @Override public final Object invoke(Object count) {
        // The argument must be an Integer or null; anything else makes the cast throw
        // ClassCastException.
        return StepperNavigationView.e(stepper, null, callback, (Integer) count);
    }
}
