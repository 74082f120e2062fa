/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. The overlay that lets the user leave a full-screen activity:
 * showIntroIfNecessary shows the intro text once per app install, show() brings up a dismiss
 * button that finishes the activity; a tap elsewhere hides the overlay again.
 */
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private static final String PREFS = "android.support.wearable.DismissOverlay";
    private static final String PREF_INTRO_SHOWN = "intro_shown";

    private final TextView introView;
    private final Button dismissButton;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        introView = new TextView(context);
        introView.setTextColor(Color.WHITE);
        introView.setGravity(Gravity.CENTER);
        addView(introView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dismissButton = new Button(context);
        dismissButton.setText("\u2715");
        dismissButton.setOnClickListener(v -> {
            Activity activity = activity();
            if (activity != null) {
                activity.finish();
            }
        });
        addView(dismissButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> setVisibility(View.GONE));
        introView.setVisibility(View.GONE);
        dismissButton.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void setIntroText(int textResId) {
        introView.setText(textResId);
    }

    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(PREF_INTRO_SHOWN, false)) {
            prefs.edit().putBoolean(PREF_INTRO_SHOWN, true).apply();
            dismissButton.setVisibility(View.GONE);
            introView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        introView.setVisibility(View.GONE);
        dismissButton.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
