/*
 * Builds a row or column of image buttons from FloatingActionItems, adds it on top of the
 * activity's content view in one of six spots, and slides the buttons in or out on show and hide.
 * The Builder only gathers settings and resource ids. The constructor turns the dimension
 * resources into pixels, creates the buttons and attaches the container at once, so build() must
 * run after the activity has its content view. The visible flag is shared by show, hide and hide's
 * end action, which lets a later show win over an earlier animated hide.
 */
package jalmelia.coupon.view.floatingmenu;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Action buttons floating over an activity's content, laid out in a row or a column in a corner
 * (see gravityOf). show/hide slide the buttons in and out, animated or not; a click tells the
 * listener which item's position was clicked.
 */
public class FloatingActionMenu {

    public enum Direction {
        Horizontal,
        Vertical,
    }

    public interface OnItemClickListener {
        void onItemClick(FloatingActionMenu menu, int position);
    }

    private final LinearLayout container;
    private final List<FloatingActionItem> items;
    private final int threshold;
    private final long animationDuration;
    private final Interpolator interpolator;
    private OnItemClickListener listener;
    private boolean visible;

    FloatingActionMenu(Builder b) {
        Resources res = b.activity.getResources();
        this.items = b.items;
        // A resource id of 0 means unset and gives 0 px, so with no threshold an animated show or
        // hide only fades the buttons and does not slide them.
        this.threshold = b.threshold != 0 ? res.getDimensionPixelSize(b.threshold) : 0;
        this.animationDuration = b.animationDuration;
        this.interpolator = b.interpolator;
        int gap = b.gap != 0 ? res.getDimensionPixelSize(b.gap) : 0;
        int hPadding = b.hPadding != 0 ? res.getDimensionPixelSize(b.hPadding) : 0;
        int vPadding = b.vPadding != 0 ? res.getDimensionPixelSize(b.vPadding) : 0;

        container = new LinearLayout(b.activity);
        container.setOrientation(b.direction == Direction.Vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        container.setPadding(hPadding, vPadding, hPadding, vPadding);
        for (int i = 0; i < items.size(); i++) {
            // Each button keeps its own index, so the listener gets the position in the items
            // list, not the item's id.
            final int position = i;
            ImageButton button = new ImageButton(b.activity);
            button.setImageResource(items.get(i).resId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after build still gets
                    // clicks; with none set, a click does nothing.
                    if (listener != null) {
                        listener.onItemClick(FloatingActionMenu.this, position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get the gap, above them in a column and left of them in
            // a row, so three buttons with an 8 px gap add 16 px in all.
            if (i > 0) {
                if (b.direction == Direction.Vertical) {
                    lp.topMargin = gap;
                } else {
                    lp.leftMargin = gap;
                }
            }
            container.addView(button, lp);
        }
        // The gravity in these FrameLayout params is what places the container within the content
        // view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                gravityOf(b.gravity));
        ViewGroup content = (ViewGroup) b.activity.findViewById(android.R.id.content);
        content.addView(container, params);

        // The starting visibility is applied without animation; after visible(false), a later
        // show(true) plays the slide-in from hidden.
        visible = b.visible;
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The menu's place: positions numbered row by row, 1-3 along the top and 4-6 along the bottom
     * (start, centre, end). The share step passes 6, the bottom-end corner above the keyboard.
     */
    static int gravityOf(int position) {
        // Any value outside 1-5, such as 0 or 7, falls to bottom-end, which is also the Builder's
        // default of 6.
        switch (position) {
            case 1: return Gravity.TOP | Gravity.START;
            case 2: return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 3: return Gravity.TOP | Gravity.END;
            case 4: return Gravity.BOTTOM | Gravity.START;
            case 5: return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            default: return Gravity.BOTTOM | Gravity.END;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Slides the buttons in from the threshold distance below their place. */
    public void show(boolean animate) {
        visible = true;
        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Stops any running animation on the button before new start values are set, so a
            // slide-out in progress does not carry on over the slide-in.
            child.animate().cancel();
            if (animate) {
                // The button starts threshold px below its place and transparent; with a 48 px
                // threshold it rises 48 px while fading in.
                child.setTranslationY(threshold);
                child.setAlpha(0f);
                // items.get(i) matches child i because the constructor adds one button per item,
                // in list order.
                child.animate().translationY(0f).alpha(1f)
                        .setStartDelay(items.get(i).delay)
                        .setDuration(animationDuration)
                        .setInterpolator(interpolator)
                        .start();
            } else {
                child.setTranslationY(0f);
                child.setAlpha(1f);
            }
        }
    }

    public void hide(boolean animate) {
        visible = false;
        // Without animation the buttons keep their current translation and alpha; show resets
        // both, animated or not.
        if (!animate) {
            container.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.animate().cancel();
            // The start delay is set back to 0 because a view's animator keeps its settings
            // between animations, and the item delays set by show would otherwise hold back the
            // hide.
            child.animate().translationY(threshold).alpha(0f)
                    .setStartDelay(0)
                    .setDuration(animationDuration)
                    .setInterpolator(interpolator)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The container leaves the layout only if no show came after this
                            // hide; otherwise the buttons just shown would vanish when the
                            // slide-out ends.
                            if (!visible) {
                                container.setVisibility(View.GONE);
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * Holds resource ids and options until build(); the defaults are bottom-end, a vertical
     * column, 300 ms and visible.
     */
    public static class Builder {
        final Activity activity;
        final List<FloatingActionItem> items = new ArrayList<>();
        int gravity = 6;
        Direction direction = Direction.Vertical;
        int threshold;
        int gap;
        int hPadding;
        int vPadding;
        long animationDuration = 300;
        Interpolator interpolator;
        boolean visible = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addItem(FloatingActionItem item) {
            items.add(item);
            return this;
        }

        public Builder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder withDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        /** Dimension resource: how far the buttons travel when they slide in or out. */
        public Builder withThreshold(int dimenRes) {
            this.threshold = dimenRes;
            return this;
        }

        /** Dimension resource: the space between two buttons. */
        public Builder withGap(int dimenRes) {
            this.gap = dimenRes;
            return this;
        }

        /**
         * Dimension resource for the container's left and right padding; 0 leaves none.
         */
        public Builder withHorizontalPadding(int dimenRes) {
            this.hPadding = dimenRes;
            return this;
        }

        /**
         * Dimension resource for the container's top and bottom padding; 0 leaves none.
         */
        public Builder withVerticalPadding(int dimenRes) {
            this.vPadding = dimenRes;
            return this;
        }

        public Builder animationDuration(long duration) {
            this.animationDuration = duration;
            return this;
        }

        public Builder animationInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        /**
         * Each call makes and attaches a new menu, so calling it twice puts two menus on the
         * screen.
         */
        public FloatingActionMenu build() {
            return new FloatingActionMenu(this);
        }
    }
}
