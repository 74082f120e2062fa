/*
 * Lets an error supply a string resource id for its message.
 */
package jalmelia.wearable.exception;

import androidx.annotation.StringRes;

public interface StringErrorResException {

    @StringRes
    int getErrorMsgRes();
}
