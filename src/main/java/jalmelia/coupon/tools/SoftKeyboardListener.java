package jalmelia.coupon.tools;

/**
 * Told by KeyboardWatcher when the soft keyboard comes up or goes away.
 */
public interface SoftKeyboardListener {
    void onSoftKeyboardShow();

    void onSoftKeyboardHide();
}
