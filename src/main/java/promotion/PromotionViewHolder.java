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
        View findViewById = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.textView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131361902);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.animationView = (LottieAnimationView) findViewById3;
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
