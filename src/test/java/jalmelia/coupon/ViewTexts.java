package jalmelia.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts of a view tree, in layout order, each followed by "|": what the tests read off a screen. */
public final class ViewTexts {
    private ViewTexts() {
    }

    public static String texts(View view) {
        return collect(view, false);
    }

    /** Only the text views that are visible themselves. */
    public static String shownTexts(View view) {
        return collect(view, true);
    }

    private static String collect(View view, boolean shownOnly) {
        if (view instanceof TextView) {
            return shownOnly && view.getVisibility() != View.VISIBLE ? "" : ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(collect(((ViewGroup) view).getChildAt(i), shownOnly));
        }
        return sb.toString();
    }
}
