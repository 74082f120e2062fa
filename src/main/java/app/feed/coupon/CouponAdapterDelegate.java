/*
 * Turns banner items into list rows. Factory.create takes the image loader from the app component
 * and pairs the banner class with a new delegate. createViewHolder inflates a row and wires its
 * two buttons, and bindViewHolder casts each item and holder for bindCoupon. bindCoupon sets the
 * row's views from the banner's fields and shows or hides each one by whether its field is
 * present, which resets a recycled row. Video plays for banners with embedded media and is stopped
 * otherwise.
 */
package app.feed.coupon;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.banner2.BannerAnimation;
import app.banner2.FenmeLioBanner2;

import app.di.AppComponent;

import image.ImageLoader;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.ViewKt;

import jalmelia.coupon.feature.content.dynamic_feed.model.ImageUrl;

import functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Renders FenmeLioBanner2 items. Click listeners are attached once per holder, and the current
 * banner reaches them through the buttons' tags.
 */
public final class CouponAdapterDelegate implements ViewDelegate {

    @NotNull
    public static final Factory companion = new Factory(null);
    /**
     * Used only to load the banner image in bindCoupon.
     */
    public final ImageLoader imageLoader;

    /**
     * May be null; action taps are then ignored.
     */
    @Nullable
    public final Function1 onActionListener;

    /**
     * Receives the banner whose dismiss button was tapped.
     */
    @NotNull
    public final Function1 onDismissListener;

    public CouponAdapterDelegate(@NotNull ImageLoader imageLoader, @NotNull Function1 onDismissListener, @Nullable Function1 onActionListener) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");
        this.imageLoader = imageLoader;
        this.onDismissListener = onDismissListener;
        this.onActionListener = onActionListener;
    }

    public void bindCoupon(@NotNull FenmeLioBanner2 fenmeLioBanner2, @NotNull CouponViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(fenmeLioBanner2, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The text is set even when the title is null, so a hidden title view holds no earlier
        // banner's text.
        viewHolder.getTitleView().setText(fenmeLioBanner2.getTitle());
        TextView textView = viewHolder.getTitleView();
        String title = fenmeLioBanner2.getTitle();
        ViewKt.setVisible(textView, (title != null ? title : null) != null);
        viewHolder.getSubtitleView().setText(fenmeLioBanner2.getText());
        ImageUrl imageUrl = fenmeLioBanner2.getImageUrl();
        if (imageUrl != null) {
            imageUrl.displayImage(viewHolder.getImageView(), this.imageLoader);
        }
        ViewKt.setVisible(viewHolder.getImageView(), fenmeLioBanner2.getImageUrl() != null);
        // The tag must be set on every bind because the listener from createViewHolder reads it at
        // tap time; otherwise a recycled row would report the banner it showed before.
        viewHolder.getDismissButton().setTag(fenmeLioBanner2);
        // A non-dismissible banner hides the button but still sets its tag and text.
        ViewKt.setVisible(viewHolder.getDismissButton(), fenmeLioBanner2.isDismissible());
        if (fenmeLioBanner2.getDismissText() != null) {
            viewHolder.getDismissButton().setText(fenmeLioBanner2.getDismissText());
        } else {
            // Fallback label from a string resource when the banner gives no dismiss text.
            viewHolder.getDismissButton().setText(2131951745);
        }
        viewHolder.getActionButton().setTag(fenmeLioBanner2);
        viewHolder.getActionButton().setText(fenmeLioBanner2.getActionText());
        // Text and visibility both follow getActionText, so a banner without action text gets a
        // hidden, empty button.
        ViewKt.setVisible(viewHolder.getActionButton(), fenmeLioBanner2.getActionText() != null);
        ViewKt.setVisible(viewHolder.getAnimationView(), fenmeLioBanner2.getEmbeddedAnimation() != null);
        BannerAnimation animation = fenmeLioBanner2.getEmbeddedAnimation();
        if (animation != null) {
            animation.applyTo(viewHolder.getAnimationView());
        }
        ViewKt.setVisible(viewHolder.getVideoView(), fenmeLioBanner2.getEmbeddedMedia() != null);
        if (fenmeLioBanner2.getEmbeddedMedia() != null) {
            // The size is applied only when both dimensions are positive; for example, width 640
            // and height 0 skips setVideoSize.
            if (fenmeLioBanner2.getEmbeddedMedia().getHeight() > 0 && fenmeLioBanner2.getEmbeddedMedia().getWidth() > 0) {
                viewHolder.getVideoView().setVideoSize(fenmeLioBanner2.getEmbeddedMedia().getWidth(), fenmeLioBanner2.getEmbeddedMedia().getHeight());
            }
            viewHolder.getVideoView().setVideoURI(Uri.parse(fenmeLioBanner2.getEmbeddedMedia().getUrl()));
            viewHolder.getVideoView().start();
            // Looping can only be set on the MediaPlayer that the prepared callback supplies, so
            // it is applied there.
            viewHolder.getVideoView().setOnPreparedListener(player -> player.setLooping(true));
            // Returning here keeps the stop below from halting the video just started.
            return;
        }
        // A row reused for a banner without media stops any playback left from its previous
        // binding.
        if (viewHolder.getVideoView().isPlaying()) {
            viewHolder.getVideoView().stopPlayback();
        }
    }

    @NotNull
    @Override
    public CouponViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CouponViewHolder viewHolder = new CouponViewHolder(ViewExtensions.inflate(parent, 2131558593));
        viewHolder.getDismissButton().setOnClickListener(view -> {
            Object tag = view.getTag();
            // The type check ignores taps made before any bind has set the tag, while it is still
            // null.
            if (tag instanceof FenmeLioBanner2) {
                this.onDismissListener.invoke(tag);
            }
        });
        viewHolder.getActionButton().setOnClickListener(view -> {
            Object tag = view.getTag();
            if (tag instanceof FenmeLioBanner2) {
                // With no action listener the tap is dropped.
                Function1 listener = this.onActionListener;
                if (listener != null) {
                    listener.invoke(tag);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
        // item must be a FenmeLioBanner2 and the holder one made by createViewHolder, or the
        // casts throw ClassCastException.
        bindCoupon((FenmeLioBanner2) item, (CouponViewHolder) viewHolder);
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The marker argument is ignored; this constructor only chains to the no-argument one.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        // the action listener is optional; bit 4 of the mask means it was left out
        public static Pair createWithDefaults(Factory factory, Context context, Function1 onDismissListener, Function1 onActionListener, int mask, Object marker) {
            // For example, mask 4 or 5 passes null, while mask 0 or 3 passes the given listener;
            // the marker is never read.
            return factory.create(context, onDismissListener, (mask & 4) != 0 ? null : onActionListener);
        }

        @NotNull
        public final Pair create(@NotNull Context context, @NotNull Function1 onDismissListener, @Nullable Function1 onActionListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(onDismissListener, "onDismissListener");
            ImageLoader imageLoader = AppComponent.from(context).getImageLoader();
            // A null loader fails here, at factory time, instead of later inside bindCoupon.
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            // The first element is the item class this delegate binds.
            return new Pair(FenmeLioBanner2.class, new CouponAdapterDelegate(imageLoader, onDismissListener, onActionListener));
        }
    }
}
