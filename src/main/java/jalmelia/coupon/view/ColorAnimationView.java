package jalmelia.coupon.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A background whose colour follows the pager: each page has its own colour, and while the user
 * swipes it blends from the page's colour into the next one's.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int[] colors = new int[0];
    private int pageCount;

    public ColorAnimationView(Context context) {
        super(context);
    }

    public ColorAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * colors needs one entry more than count: the last page blends towards it.
     */
    public void setViewPager(ViewPager viewPager, int count, int[] colors) {
        this.pageCount = count;
        this.colors = colors;
        viewPager.addOnPageChangeListener(this);
        onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= pageCount || position + 1 >= colors.length) {
            return;
        }
        setBackgroundColor((Integer) evaluator.evaluate(positionOffset, colors[position], colors[position + 1]));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
