/*
 * Launches the wearable confirmation screen with a message and an animation chosen by a local
 * enum. The enum is translated into the platform's animation constant only when the intent is
 * filled.
 */
package jalmelia.wearable.util.command;

import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

public class WearConfirmationActivityStartCommand extends StartActivityCommand<Class<ConfirmationActivity>> {

    public enum AnimationType {SUCCESS, FAILURE, PHONE}

    private final AnimationType animationType;
    private final String msg;

    public WearConfirmationActivityStartCommand(String msg, AnimationType animationType) {
        super(ConfirmationActivity.class);
        this.msg = msg;
        this.animationType = animationType;
    }

    @Override
    public void fillParameters(Intent intent) {
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, getAnimationType());
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, msg);
    }

    /**
     * Example: FAILURE maps to FAILURE_ANIMATION; PHONE, and any value without its own case, maps
     * to OPEN_ON_PHONE_ANIMATION.
     */
    private int getAnimationType() {
        int typeVal;
        switch (animationType) {
            case SUCCESS:
                typeVal = ConfirmationActivity.SUCCESS_ANIMATION;
                break;
            case FAILURE:
                typeVal = ConfirmationActivity.FAILURE_ANIMATION;
                break;
            case PHONE:
            default:
                typeVal = ConfirmationActivity.OPEN_ON_PHONE_ANIMATION;
                break;
        }
        return typeVal;
    }
}
