/*
 * Holds the title text, body text and Lottie animation views of one promotion row, looked up once
 * when the holder is built so that binding needs no findViewById calls.
 */
package promotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Intrinsics;

public final class PromotionViewHolder extends RecyclerView.ViewHolder {

    public final LottieAnimationView animationView;

    public final TextView textView;

    public final TextView titleView;

    public PromotionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View title = itemView.findViewById(2131363200);
        // A missing view makes this check throw during construction, and a view of the wrong type
        // fails the cast with ClassCastException.
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View text = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(text, "findViewById(...)");
        this.textView = (TextView) text;
        View animation = itemView.findViewById(2131361902);
        Intrinsics.checkNotNullExpressionValue(animation, "findViewById(...)");
        this.animationView = (LottieAnimationView) animation;
    }

    public final LottieAnimationView getAnimationView() {
        return this.animationView;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
