// Replacement for MPAndroidChart's BarChart: a View that draws the bars of its data in their colours on
// the range of the left axis, the axes' limit lines, grid lines and labels (written by each axis' value
// formatter, e.g. a PercentFormatter), and the axis lines. It draws no description, legend or values and
// takes no touches, so the setters for those change nothing. clear() removes the data: nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private static final float BAR_WIDTH = 0.85f;

    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    private final Paint barPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final float dp;

    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Drops the data so nothing at all is drawn; MPAndroidChart instead shows its no-data text
     * ("No chart data available." by default) once cleared.
     */
    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Ignored, as are the touch, drag, auto-scale, value-count and visible-range setters below;
     * MPAndroidChart draws the description in a corner and uses the others for gestures, rescaling
     * and the values drawn on bars.
     */
    public void setDescription(Description description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
    }

    /**
     * The legend is kept but never drawn, whereas MPAndroidChart draws it by default.
     */
    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet dataSet = data.getDataSet();
        List<BarEntry> entries = dataSet.getEntries();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (BarEntry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        float[] left = range(axisLeft, minY, maxY);
        float[] right = range(axisRight, minY, maxY);
        float xFrom = minX - 0.5f;
        float xTo = maxX + 0.5f;

        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float textHeight = textPaint.descent() - textPaint.ascent();
        float xLabelSpace = xLabels ? textHeight + 2 * dp : 0f;
        content.set(getPaddingLeft() + (leftLabels ? labelWidth(axisLeft, left) : 0f),
                getPaddingTop() + textHeight / 2f + (xAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelSpace : 0f),
                getWidth() - getPaddingRight() - (rightLabels ? labelWidth(axisRight, right) : 0f),
                getHeight() - getPaddingBottom() - textHeight / 2f - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xLabelSpace : 0f));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(dp / 2f);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float[] r = axis == axisLeft ? left : right;
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (float value : labelValues(axis, r)) {
                    float y = toY(value, r);
                    canvas.drawLine(content.left, y, content.right, y, linePaint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (BarEntry e : entries) {
                float x = toX(e.getX(), xFrom, xTo);
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }

        canvas.save();
        canvas.clipRect(content);
        float base = toY(Math.max(left[0], Math.min(left[1], 0f)), left);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float top = toY(e.getY(), left);
            bar.set(toX(e.getX() - BAR_WIDTH / 2f, xFrom, xTo), Math.min(top, base),
                    toX(e.getX() + BAR_WIDTH / 2f, xFrom, xTo), Math.max(top, base));
            barPaint.setColor(dataSet.getColor(i));
            canvas.drawRect(bar, barPaint);
        }
        canvas.restore();

        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            float[] r = axis == axisLeft ? left : right;
            for (LimitLine limitLine : axis.getLimitLines()) {
                if (!limitLine.isEnabled()) {
                    continue;
                }
                float y = toY(limitLine.getLimit(), r);
                linePaint.setColor(limitLine.getLineColor());
                linePaint.setStrokeWidth(limitLine.getLineWidth());
                canvas.drawLine(content.left, y, content.right, y, linePaint);
                if (limitLine.getLabel() != null && !limitLine.getLabel().isEmpty()) {
                    // Limit labels always go at the top right of the line in this chart's own text
                    // style; MPAndroidChart takes the label's position, colour and size from the
                    // LimitLine.
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(limitLine.getLabel(), content.right - 2 * dp, y - 2 * dp - textPaint.descent(), textPaint);
                }
            }
        }

        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
        }
        float xAxisY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, xAxisY, content.right, xAxisY, linePaint);
        }

        float centre = (textPaint.descent() + textPaint.ascent()) / 2f;
        if (leftLabels) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float value : labelValues(axisLeft, left)) {
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value), content.left - 2 * dp, toY(value, left) - centre, textPaint);
            }
        }
        if (rightLabels) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (float value : labelValues(axisRight, right)) {
                canvas.drawText(axisRight.getValueFormatter().getFormattedValue(value), content.right + 2 * dp, toY(value, right) - centre, textPaint);
            }
        }
        if (xLabels) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? xAxisY + 2 * dp - textPaint.ascent()
                    : xAxisY - 2 * dp - textPaint.descent();
            for (BarEntry e : entries) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX()), toX(e.getX(), xFrom, xTo), baseline, textPaint);
            }
        }
    }

    /**
     * {minimum, maximum} of an axis: as set, else from the data (always including 0).
     */
    private static float[] range(YAxis axis, float dataMin, float dataMax) {
        // Unlike MPAndroidChart, no extra space (10% at top and bottom by default there) is added
        // to a range taken from the data.
        float min = axis.getAxisMinimum() != null ? axis.getAxisMinimum() : dataMin;
        float max = axis.getAxisMaximum() != null ? axis.getAxisMaximum() : dataMax;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private static float[] labelValues(AxisBase axis, float[] range) {
        // Labels sit at exactly count evenly spaced values from minimum to maximum, unrounded;
        // MPAndroidChart rounds the interval to a readable step unless the count is forced.
        int count = Math.max(0, axis.getLabelCount());
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = count == 1 ? range[0] : range[0] + i * (range[1] - range[0]) / (count - 1);
        }
        return values;
    }

    private float labelWidth(YAxis axis, float[] range) {
        float width = 0f;
        for (float value : labelValues(axis, range)) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return width + 4 * dp;
    }

    private float toX(float x, float from, float to) {
        return content.left + (x - from) / (to - from) * content.width();
    }

    private float toY(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }
}
