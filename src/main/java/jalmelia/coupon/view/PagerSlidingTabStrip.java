/*
 * A horizontal scroll view holding one row: a container of tabs built from the pager's adapter,
 * then an optional fixed-width action button. The strip's own listener on the pager records the
 * page and the scroll offset, scrolls the row to follow, restyles the selected title and then
 * forwards each event to the delegate listener. onDraw uses the recorded position and offset to
 * draw a 3dp bar under the current tab, sliding and resizing it toward the next tab during a
 * swipe. Each tab is a LinearLayout whose child 0 is the title and child 1 the badge; the
 * selection and badge code rely on that order.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row of a ViewPager: one tab a page, titled by the adapter's page titles (with the icon
 * that a TabAdapterExtender gives), an indicator under the current page that follows the scroll,
 * an optional unread badge a tab, and an optional action button after the tabs. A tap on a tab
 * shows its page; page changes reach the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that also gives each tab an icon (a drawable resource, 0 for none). */
    public interface TabAdapterExtender {
        int getTabIcon(int position);
    }

    /**
     * The outer row: tabsContainer with weight 1, then the action button, if there is one, at 48dp
     * wide.
     */
    private final LinearLayout row;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private ImageButton actionButton;
    /**
     * The page the indicator is drawn under, and how far the swipe has moved toward the next page,
     * from 0 to 1; both come from onPageScrolled.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToTab(position, positionOffset);
            // Redraws the indicator in its new place.
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the row to at least the strip's width, so the weighted tab container fills the
        // space the button leaves.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this is needed for the indicator to be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = dp(3);
        tabPadding = dp(16);
        indicatorPaint.setColor(Color.WHITE);

        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(tabsContainer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        // For example, dp(16) is 32 px at density 2; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaching from the old pager stops it from updating this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** The listener that hears the pager's page changes through the strip (null for none). */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /** Builds the tabs again from the pager's adapter (titles, icons, count). */
    public void notifyDataSetChanged() {
        // Cleared first, so when the pager or its adapter is null no tabs are left.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Icons come only from an adapter that implements TabAdapterExtender; otherwise 0
            // means none.
            int icon = adapter instanceof TabAdapterExtender ? ((TabAdapterExtender) adapter).getTabIcon(i) : 0;
            tabsContainer.addView(createTab(i, adapter.getPageTitle(i), icon),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateSelection(currentPosition);
    }

    private View createTab(final int position, CharSequence title, int icon) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        // The tap goes through the pager, which then calls pageListener, so the title and the
        // indicator are updated from there.
        tab.setOnClickListener(v -> pager.setCurrentItem(position));

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setAllCaps(true);
        titleView.setSingleLine();
        if (icon != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            titleView.setCompoundDrawablePadding(dp(4));
        }
        tab.addView(titleView);

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        badge.setBackground(background);
        // Hidden until setTabUnreadBadge shows it.
        badge.setVisibility(GONE);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeParams.leftMargin = dp(4);
        tab.addView(badge, badgeParams);
        return tab;
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Relies on child 0 of each tab being the title view made in createTab.
            TextView title = (TextView) ((LinearLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            title.setAlpha(i == position ? 1f : 0.7f);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab at left 300 and 120 wide, halfway through a swipe, gives x = 360; with
        // 16dp padding at density 1 the row scrolls to 328, leaving room before the tab.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        smoothScrollTo(Math.max(0, x - tabPadding * 2), 0);
    }

    /** Shows the tab's unread badge with the count when show, hides it otherwise. */
    public void setTabUnreadBadge(boolean show, int position, int count) {
        // Positions outside the current tabs are ignored.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badge = (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
        // The count is set even when hiding, so the text is already in place for the next show.
        badge.setText(String.valueOf(count));
        badge.setVisibility(show ? VISIBLE : GONE);
    }

    /** Puts a button with the icon after the tabs (replacing one set before). */
    public void setActionButton(int iconRes, View.OnClickListener listener) {
        removeActionButton();
        actionButton = new ImageButton(getContext());
        actionButton.setImageResource(iconRes);
        actionButton.setBackgroundColor(Color.TRANSPARENT);
        actionButton.setOnClickListener(listener);
        row.addView(actionButton, new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
    }

    public void removeActionButton() {
        if (actionButton != null) {
            row.removeView(actionButton);
            actionButton = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a tab at currentPosition, as before any tabs exist, no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Example: the current tab spans 0 to 100 and the next 100 to 250; at offset 0.5 left
        // becomes 50 and right 175, so the bar stretches as it moves.
        if (next != null && currentPositionOffset > 0f) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
