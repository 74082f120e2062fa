package jalmelia.coupon.tools;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a layout for the soft keyboard: when the visible part of the window shrinks by more
 * than a quarter of the root view's height, the keyboard is taken as shown; when it grows back,
 * as hidden. The listener is told once per change. (The input manager is not needed for watching.)
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ViewGroup layout;
    private SoftKeyboardListener listener;
    private boolean keyboardShown;

    public KeyboardWatcher(ViewGroup layout, InputMethodManager inputManager) {
        this.layout = layout;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSoftKeyboardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        int rootHeight = layout.getRootView().getHeight();
        boolean shown = rootHeight > 0 && rootHeight - visible.height() > rootHeight / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onSoftKeyboardShow();
        } else {
            listener.onSoftKeyboardHide();
        }
    }
}
