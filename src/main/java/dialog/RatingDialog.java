/*
 * A rating prompt. The builder carries an optional rating listener, which the constructor copies
 * into the dialog. onCreate creates a Handler, finds the rating bar and rewires the positive
 * button. Any rating change schedules a submission one second later, and a positive click submits
 * at once. submitRating cancels pending runs, calls the listener with POSITIVE only for four stars
 * or more, and then dismisses. onStop cancels anything still pending.
 */
package dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;

import app.log.Logger;

import jalmelia.coupon.R;

public class RatingDialog extends MaterialDialog {
    public Handler handler;
    public Runnable dismissRunnable;
    public RatingBar ratingBar;
    public MaterialDialog.SingleButtonCallback ratingListener;

    /**
     * A builder is returned instead of a dialog so the caller can call setRatingListener before
     * build.
     */
    public static Builder createBuilder(Context context) {
        Builder builder = new Builder(context);
        builder.title(R.string.rate_the_app)
                .positiveText(R.string.rate_the_app_message)
                .negativeText(R.string.ok)
                .customView(R.layout.dialog_rating, false);
        return builder;
    }

    public static class Builder extends MaterialDialog.Builder {
        public MaterialDialog.SingleButtonCallback ratingListener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RatingDialog build() {
            return new RatingDialog(this);
        }

        public Builder setRatingListener(MaterialDialog.SingleButtonCallback listener){
            this.ratingListener = listener;
            return this;
        }
    }

    /**
     * Wraps the delayed submission so an exception thrown when it runs from the handler is logged
     * instead of propagating.
     */
    public final void dismissSafely() {
        try {
            submitRating();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void onRatingChanged(RatingBar ratingBar1, float rating, boolean fromUser) {
        // Every change posts another delayed run. removeCallbacks in submitRating drops every
        // queued copy of this runnable, so only the first run to fire takes effect.
        handler.postDelayed(dismissRunnable, 1000L);
    }

    public final void onPositiveClick(View v) {
        submitRating();
    }

    public RatingDialog(Builder builder) {
        super(builder);
        ratingListener = builder.ratingListener;
    }

    public final void submitRating() {
        handler.removeCallbacks(dismissRunnable);

        // Example: a rating of 3.5 skips the listener and only dismisses, while 4.0 calls it with
        // POSITIVE and then dismisses.
        if (ratingBar.getRating() >= 4.0f) {
            if (ratingListener != null)
                ratingListener.onClick(this, DialogAction.POSITIVE);
        }
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops a submission that is still pending from firing after the dialog
        // has stopped.
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // new Handler() binds to the looper of the thread running onCreate, so the delayed
        // submission runs on that thread.
        handler = new Handler();
        dismissRunnable = this::dismissSafely;

        ratingBar = (RatingBar) findViewById(R.id.dt_rating_bar);
        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

        View positiveButton = getActionButton(DialogAction.POSITIVE);
        positiveButton.setOnClickListener(this::onPositiveClick);

    }
}
