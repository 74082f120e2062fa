/*
 * Holds one StepperNavigationView reference, set once in the constructor and exposed as a public
 * final field.
 */
package app.stepper;

import third_party.com.aceinteract.android.stepper.StepperNavigationView;

public final class StepperHolder {

    public final StepperNavigationView stepper;

    public StepperHolder(StepperNavigationView stepper) {
        this.stepper = stepper;
    }
}
