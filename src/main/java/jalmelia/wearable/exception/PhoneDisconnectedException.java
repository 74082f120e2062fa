/*
 * A checked exception that can carry a string resource id describing the failure, read through
 * StringErrorResException.
 */
package jalmelia.wearable.exception;

import androidx.annotation.StringRes;

public class PhoneDisconnectedException extends Exception implements StringErrorResException{

    @StringRes
    private int errorMsgRes;

    /**
     * Leaves the resource id at 0.
     */
    public PhoneDisconnectedException() {
        super();
    }


    public PhoneDisconnectedException(@StringRes int errorMsgRes) {
        super();
        this.errorMsgRes = errorMsgRes;
    }



    @Override
    public int getErrorMsgRes() {
        return errorMsgRes;
    }
}
