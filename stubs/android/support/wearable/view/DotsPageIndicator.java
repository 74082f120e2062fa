/*
 * Stand-in for the Wearable Support Library (com.google.android.support:wearable), which no
 * registry serves. Draws one dot per column of the pager's current row, the
 * current column's dot highlighted, and follows the pager as it moves.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private GridViewPager pager;

    public DotsPageIndicator(Context context) {
        this(context, null);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radius, spacing and colours are fixed here and the attributes are ignored, unlike the
        // library indicator, which takes them from XML attributes.
        float density = getResources().getDisplayMetrics().density;
        radius = 2.1f * density;
        spacing = 10f * density;
        dotPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        selectedPaint.setColor(Color.WHITE);
    }

    public void setPager(GridViewPager pager) {
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener((row, column) -> {
                requestLayout();
                invalidate();
            });
        }
        requestLayout();
        invalidate();
    }

    private int columnCount() {
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getRowCount() == 0) {
            return 0;
        }
        return pager.getAdapter().getColumnCount(pager.getCurrentRow());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = columnCount();
        int width = (int) Math.ceil(count == 0 ? 0 : (count - 1) * spacing + 2 * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = columnCount();
        if (count == 0) {
            return;
        }
        float total = (count - 1) * spacing;
        float startX = getWidth() / 2f - total / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == pager.getCurrentColumn() ? selectedPaint : dotPaint);
        }
    }
}
