/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. The confirmation screen: shows the message with a mark for the
 * kind of confirmation (success, failure, open on phone), then finishes by itself after a moment.
 * It must be declared in the manifest that starts it.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;

    private static final long DISPLAY_MILLIS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        String mark;
        switch (type) {
            case FAILURE_ANIMATION:
                mark = "\u2715";
                break;
            case OPEN_ON_PHONE_ANIMATION:
                mark = "\u2197";
                break;
            case SUCCESS_ANIMATION:
                mark = "\u2713";
                break;
            default:
                throw new IllegalArgumentException("Unknown type of animation: " + type);
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setText(message == null ? mark : mark + "\n" + message);
        setContentView(view);
        handler.postDelayed(finisher, DISPLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(finisher);
        super.onDestroy();
    }
}
