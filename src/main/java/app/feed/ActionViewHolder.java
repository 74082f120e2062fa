/*
 * Holds the button and the sad-face Lottie animation of a feed action row, looked up once when the
 * holder is created, so binders such as MoreSurveysDelegate reach them without searching the view
 * tree again.
 */
package app.feed;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import jalmelia.coupon.R;

public final class ActionViewHolder extends RecyclerView.ViewHolder {

    @NonNull
    public final Button button;

    @NonNull
    public final LottieAnimationView animationView;

    public ActionViewHolder(View itemView) {
        super(itemView);

        button = itemView.findViewById(R.id.button);
        animationView = itemView.findViewById(R.id.sad_face);
    }

    @NonNull
    public final Button getButton() {
        return button;
    }

    @NonNull
    public final LottieAnimationView getAnimationView() {
        return animationView;
    }
}
