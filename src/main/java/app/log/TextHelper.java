/*
 * Two small text helpers: one attaches a callback that receives a TextView's text on every change,
 * and one upper-cases the first letter of each whitespace-separated word.
 */
package app.log;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.functions.Action1;

public abstract class TextHelper {
    public static void addOnTextChangedListener(TextView textView, final Action1<? super CharSequence> onTextChangedAction) {
        textView.addTextChangedListener(new CallbackTextWatcher(onTextChangedAction));
    }

    /**
     * A letter is upper-cased only at the start or right after whitespace, and other letters keep
     * their case. After a digit or punctuation nothing changes, so "hello o'neil-smith 2nd"
     * becomes "Hello O'neil-smith 2nd".
     */
    public static String capitalizeWords(String text) {
        char[] array = text.toCharArray();
        boolean isSpacePrevious = true;
        for (int i = 0; i < array.length; i++) {
            if (Character.isLetter(array[i])) {
                if (isSpacePrevious) {
                    array[i] = Character.toUpperCase(array[i]);
                }
                isSpacePrevious = false;
            } else {
                isSpacePrevious = Character.isWhitespace(array[i]);
            }
        }
        return new String(array);
    }

    public static final class CallbackTextWatcher implements TextWatcher {
        public final Action1<? super CharSequence> callback;

        public CallbackTextWatcher(Action1<? super CharSequence> callback) {
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole current text, not just the changed range, so the callback sees the
            // full value each time.
            this.callback.call(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
