/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves:
 * a line chart view. It draws each data set as a line through its points (x and y scaled to the
 * view), the x axis labels under the plot and the lowest and highest y value at the left, both
 * through the axes' value formatters.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(21, 101, 192));
        linePaint.setStrokeWidth(4f);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(28f);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart shows its "No chart data
        // available." text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float left = textPaint.measureText(axisLeft.getValueFormatter().getAxisLabel(maxY, axisLeft)) + 16f;
        float top = 16f;
        float right = getWidth() - 16f;
        float bottom = getHeight() - textPaint.getTextSize() - 16f;
        float spanX = maxX - minX == 0f ? 1f : maxX - minX;
        float spanY = maxY - minY == 0f ? 1f : maxY - minY;
        for (LineDataSet set : data.getDataSets()) {
            float lastX = 0f, lastY = 0f;
            boolean first = true;
            for (Entry e : set.getValues()) {
                float px = left + (e.getX() - minX) / spanX * (right - left);
                float py = bottom - (e.getY() - minY) / spanY * (bottom - top);
                if (!first) {
                    canvas.drawLine(lastX, lastY, px, py, linePaint);
                }
                canvas.drawCircle(px, py, 6f, linePaint);
                // Each entry gets its own x label under its point; MPAndroidChart instead spaces
                // axis labels by its own computed label count, and by default also draws a grid,
                // legend and description, none of which this stub draws.
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(e.getX(), xAxis), px - 20f, getHeight() - 8f, textPaint);
                lastX = px;
                lastY = py;
                first = false;
            }
        }
        canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(maxY, axisLeft), 4f, top + textPaint.getTextSize(), textPaint);
        canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(minY, axisLeft), 4f, bottom, textPaint);
    }
}
