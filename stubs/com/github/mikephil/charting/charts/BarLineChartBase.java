// Stands in for MPAndroidChart (com.github.mikephil.charting.charts.BarLineChartBase): charts with x/y axes, and a plain
// renderer for them: grid and labels, lines (straight, stepped or cubic, optional fill), bars from 0,
// candles, vertical highlight lines and a border, all from the kept data through the viewport.
// Value to pixel: x -> contentLeft + (x - xMin) / (xMax - xMin) * contentWidth * scaleX + transX
// (xMin/xMax: the x axis range; scale and translation: the ViewPortHandler's touch matrix); y likewise
// from the top. A touch goes to ChartTouchListener unless the chart is empty or touch is disabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Collections;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    /**
     * This width is fixed here, while MPAndroidChart takes the bar width from
     * BarData.getBarWidth(), whose default is also 0.85.
     */
    private static final float BAR_WIDTH = 0.85f;

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ChartTouchListener mChartTouchListener = new ChartTouchListener(this);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mAutoScaleMinMaxEnabled;
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private int mBorderColor = Color.BLACK;
    private float[] mCustomOffsets;
    private float mPendingMoveX = Float.NaN;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** When on, the y axes fit the entries in the visible x range at each draw. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** In dp; 0 draws a hairline. */
    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** Fixes the content offsets, in pixels, instead of computing them. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
        invalidate();
    }

    /** Lets at most maxXRange x units show at once (a minimum x scale). */
    public void setVisibleXRangeMaximum(float maxXRange) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        if (maxXRange > 0f && range > 0f) {
            mViewPortHandler.setMinimumScaleX(range / maxXRange);
        }
    }

    /** Scrolls so xValue is at the left edge of the content (once the chart has a size). */
    public void moveViewToX(float xValue) {
        mPendingMoveX = xValue;
        applyPendingMove();
    }

    private void applyPendingMove() {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        if (Float.isNaN(mPendingMoveX) || mViewPortHandler.contentWidth() <= 0f || range <= 0f) {
            return;
        }
        Matrix matrix = mViewPortHandler.getMatrixTouch();
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MTRANS_X] = -(mPendingMoveX - mXAxis.getAxisMinimum()) / range
                * mViewPortHandler.contentWidth() * values[Matrix.MSCALE_X];
        matrix.setValues(values);
        mViewPortHandler.refresh(matrix, this, true);
        mPendingMoveX = Float.NaN;
    }

    @Override
    public void notifyDataSetChanged() {
        if (!isEmpty()) {
            calcMinMax();
        }
        calculateOffsets();
        invalidate();
    }

    private void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        boolean visibleOnly = mAutoScaleMinMaxEnabled && mViewPortHandler.contentWidth() > 0f;
        mData.calcMinMaxY(visibleOnly ? getLowestVisibleX() : -Float.MAX_VALUE,
                visibleOnly ? getHighestVisibleX() : Float.MAX_VALUE);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    /**
     * Unlike MPAndroidChart, this leaves no room for a legend, and it sizes the room for y labels
     * from the labels of the axis minimum and maximum only.
     */
    private void calculateOffsets() {
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
        } else {
            float top = 0f;
            float bottom = 0f;
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                float height = mXAxis.getTextSize() + Utils.convertDpToPixel(5f);
                XAxis.XAxisPosition position = mXAxis.getPosition();
                if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                    top += height;
                }
                if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                    bottom += height;
                }
            }
            float min = Utils.convertDpToPixel(15f);
            mViewPortHandler.restrainViewPort(Math.max(min, mExtraLeftOffset + labelWidth(mAxisLeft)),
                    Math.max(min, top), Math.max(min, mExtraRightOffset + labelWidth(mAxisRight)), Math.max(min, bottom));
        }
        applyPendingMove();
    }

    /** Room for a y axis' labels outside the content. */
    private float labelWidth(YAxis axis) {
        if (isEmpty() || !axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mPaint.setTextSize(axis.getTextSize());
        return Math.max(mPaint.measureText(label(axis, axis.getAxisMinimum())),
                mPaint.measureText(label(axis, axis.getAxisMaximum()))) + Utils.convertDpToPixel(10f);
    }

    private static String label(AxisBase axis, float value) {
        return axis.getValueFormatter().getFormattedValue(value, axis);
    }

    protected float pixelX(float x) {
        ViewPortHandler v = mViewPortHandler;
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return v.contentLeft() + (x - mXAxis.getAxisMinimum()) / range * v.contentWidth() * v.getScaleX() + v.getTransX();
    }

    protected float pixelY(float y, YAxis.AxisDependency dependency) {
        ViewPortHandler v = mViewPortHandler;
        YAxis axis = getAxis(dependency);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return v.contentTop() + (axis.getAxisMaximum() - y) / range * v.contentHeight() * v.getScaleY() + v.getTransY();
    }

    private float valueX(float pixelX) {
        ViewPortHandler v = mViewPortHandler;
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mXAxis.getAxisMinimum() + (pixelX - v.contentLeft() - v.getTransX()) / v.getScaleX() / v.contentWidth() * range;
    }

    public float getLowestVisibleX() {
        return mViewPortHandler.contentWidth() <= 0f ? mXAxis.getAxisMinimum()
                : Math.max(mXAxis.getAxisMinimum(), valueX(mViewPortHandler.contentLeft()));
    }

    public float getHighestVisibleX() {
        return mViewPortHandler.contentWidth() <= 0f ? mXAxis.getAxisMaximum()
                : Math.min(mXAxis.getAxisMaximum(), valueX(mViewPortHandler.contentRight()));
    }

    /** The data parts in the order highlights count them (a combined chart's getAllData()). */
    private List<? extends ChartData<?>> highlightParts() {
        return mData instanceof CombinedData ? ((CombinedData) mData).getAllData() : Collections.singletonList(mData);
    }

    /** The data parts in drawing order. */
    protected List<? extends ChartData<?>> drawParts() {
        return highlightParts();
    }

    /**
     * The entry nearest the touch point by x (ties: nearest by y in pixels) among the data sets with
     * highlighting on, as a Highlight at that entry's x and y; null when empty or not laid out.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty() || mViewPortHandler.contentWidth() <= 0f) {
            return null;
        }
        // Unlike MPAndroidChart's ChartHighlighter, no maximum highlight distance applies, so a
        // touch far from every entry still highlights the nearest one.
        float xValue = valueX(x);
        List<? extends ChartData<?>> parts = highlightParts();
        Highlight best = null;
        float bestDx = 0f;
        float bestDy = 0f;
        for (int d = 0; d < parts.size(); d++) {
            List<? extends IDataSet<? extends Entry>> sets = parts.get(d).getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                IDataSet<? extends Entry> set = sets.get(s);
                if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                    continue;
                }
                Entry e = set.getEntryForXValue(xValue, Float.NaN);
                float dx = Math.abs(e.getX() - xValue);
                float dy = Math.abs(pixelY(e.getY(), set.getAxisDependency()) - y);
                if (best == null || dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDataIndex(mData instanceof CombinedData ? d : -1);
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty() || !mTouchEnabled) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /**
     * This draws no value labels, legend, description, limit lines or marker, though
     * MPAndroidChart's chart draws each of them when it is enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            return;
        }
        if (mAutoScaleMinMaxEnabled) {
            calcMinMax();
        }
        ViewPortHandler v = mViewPortHandler;
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(v.getContentRect());
        for (ChartData<?> part : drawParts()) {
            for (IDataSet<? extends Entry> set : part.getDataSets()) {
                if (set.getEntryCount() == 0) {
                    continue;
                }
                if (set instanceof ILineDataSet) {
                    drawLine(canvas, (ILineDataSet) set);
                } else if (set instanceof CandleDataSet) {
                    drawCandles(canvas, (CandleDataSet) set);
                } else {
                    drawBars(canvas, set);
                }
            }
        }
        drawHighlights(canvas);
        canvas.restore();
        if (mDrawBorders) {
            stroke(mBorderColor, mBorderWidth);
            canvas.drawRect(v.getContentRect(), mPaint);
        }
    }

    private void stroke(int color, float widthDp) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
    }

    private void text(AxisBase axis, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize());
        mPaint.setTextAlign(align);
    }

    private void drawYAxis(Canvas c, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        ViewPortHandler v = mViewPortHandler;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = left ? v.contentLeft() : v.contentRight();
        float gap = Utils.convertDpToPixel(5f) * (left == outside ? -1f : 1f);
        int count = axis.getLabelCount();
        for (int k = 0; k < count; k++) {
            // Values are spaced evenly from the axis minimum to the maximum, while MPAndroidChart
            // rounds the interval to readable steps unless the label count is forced.
            float value = axis.getAxisMinimum() + k * (axis.getAxisMaximum() - axis.getAxisMinimum()) / (count - 1);
            float y = pixelY(value, axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                // Grid and axis lines use fixed widths and the grid color, ignoring the axis' own
                // grid line width and axis line color that MPAndroidChart applies.
                stroke(axis.getGridColor(), 0.5f);
                c.drawLine(v.contentLeft(), y, v.contentRight(), y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                text(axis, left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(label(axis, value), edge + gap, y + axis.getTextSize() / 3f, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getGridColor(), 1f);
            c.drawLine(edge, v.contentTop(), edge, v.contentBottom(), mPaint);
        }
    }

    /** Labels and grid at evenly spaced values across the visible part of the x axis range. */
    private void drawXAxis(Canvas c) {
        XAxis axis = mXAxis;
        if (!axis.isEnabled()) {
            return;
        }
        ViewPortHandler v = mViewPortHandler;
        XAxis.XAxisPosition position = axis.getPosition();
        boolean top = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE;
        float gap = Utils.convertDpToPixel(5f);
        float textY;
        if (position == XAxis.XAxisPosition.TOP) {
            textY = v.contentTop() - gap;
        } else if (position == XAxis.XAxisPosition.TOP_INSIDE) {
            textY = v.contentTop() + gap + axis.getTextSize();
        } else if (position == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            textY = v.contentBottom() - gap;
        } else {
            textY = v.contentBottom() + gap + axis.getTextSize();
        }
        float low = getLowestVisibleX();
        float high = getHighestVisibleX();
        int count = axis.getLabelCount();
        for (int k = 0; k < count; k++) {
            // Values are spread over the visible range without MPAndroidChart's rounding to
            // readable intervals or its granularity.
            float value = Math.min(high, low + k * (high - low) / (count - 1));
            float x = pixelX(value);
            if (axis.isDrawGridLinesEnabled()) {
                stroke(axis.getGridColor(), 0.5f);
                c.drawLine(x, v.contentTop(), x, v.contentBottom(), mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                boolean avoid = axis.isAvoidFirstLastClippingEnabled();
                text(axis, avoid && k == 0 ? Paint.Align.LEFT : avoid && k == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                c.drawText(label(axis, value), x, textY, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getGridColor(), 1f);
            float y = top ? v.contentTop() : v.contentBottom();
            c.drawLine(v.contentLeft(), y, v.contentRight(), y, mPaint);
        }
    }

    private void drawLine(Canvas c, ILineDataSet set) {
        int n = set.getEntryCount();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = pixelX(e.getX());
            ys[i] = pixelY(e.getY(), set.getAxisDependency());
        }
        LineDataSet.Mode mode = set.getMode();
        // Both modes use the same curve with a fixed intensity of 0.2, while MPAndroidChart
        // applies the set's cubic intensity and builds horizontal Bézier curves differently.
        boolean cubic = mode == LineDataSet.Mode.CUBIC_BEZIER || mode == LineDataSet.Mode.HORIZONTAL_BEZIER;
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            if (cubic) {
                int before = Math.max(i - 2, 0);
                int after = Math.min(i + 1, n - 1);
                mPath.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * 0.2f, ys[i - 1] + (ys[i] - ys[before]) * 0.2f,
                        xs[i] - (xs[after] - xs[i - 1]) * 0.2f, ys[i] - (ys[after] - ys[i - 1]) * 0.2f, xs[i], ys[i]);
            } else if (mode == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(xs[i], ys[i - 1]);
                mPath.lineTo(xs[i], ys[i]);
            } else {
                mPath.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            // The fill goes down to the content bottom with alpha 85, ignoring the fill formatter
            // and fill alpha that MPAndroidChart takes from the set.
            float bottom = mViewPortHandler.contentBottom();
            Path fill = new Path(mPath);
            fill.lineTo(xs[n - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                c.save();
                c.clipPath(fill);
                drawable.setBounds((int) xs[0], (int) mViewPortHandler.contentTop(), (int) xs[n - 1], (int) bottom);
                drawable.draw(c);
                c.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                c.drawPath(fill, mPaint);
            }
        }
        stroke(set.getColor(), set.getLineWidth());
        c.drawPath(mPath, mPaint);
        // Circles use a fixed 3 dp radius and the line color, ignoring the set's circle radius and
        // circle colors, which MPAndroidChart applies.
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                c.drawCircle(xs[i], ys[i], Utils.convertDpToPixel(3f), mPaint);
            }
        }
    }

    private void drawBars(Canvas c, IDataSet<? extends Entry> set) {
        mPaint.setStyle(Paint.Style.FILL);
        // Each entry is drawn as one bar from zero, and MPAndroidChart's stacked values, bar
        // borders and bar shadows are not drawn.
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            mPaint.setColor(set.getColor(i));
            c.drawRect(pixelX(e.getX() - BAR_WIDTH / 2f), pixelY(Math.max(e.getY(), 0f), set.getAxisDependency()),
                    pixelX(e.getX() + BAR_WIDTH / 2f), pixelY(Math.min(e.getY(), 0f), set.getAxisDependency()), mPaint);
        }
    }

    private void drawCandles(Canvas c, CandleDataSet set) {
        YAxis.AxisDependency axis = set.getAxisDependency();
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            int color = set.getNeutralColor();
            Paint.Style style = Paint.Style.STROKE;
            if (e.getOpen() > e.getClose()) {
                color = set.getDecreasingColor();
                style = set.getDecreasingPaintStyle();
            } else if (e.getOpen() < e.getClose()) {
                color = set.getIncreasingColor();
                style = set.getIncreasingPaintStyle();
            }
            float x = pixelX(e.getX());
            stroke(set.getShadowColorSameAsCandle() ? color : set.getColor(), set.getShadowWidth());
            c.drawLine(x, pixelY(e.getHigh(), axis), x, pixelY(e.getLow(), axis), mPaint);
            stroke(color, 1f);
            mPaint.setStyle(style);
            float left = pixelX(e.getX() - 0.4f);
            float right = pixelX(e.getX() + 0.4f);
            float top = pixelY(Math.max(e.getOpen(), e.getClose()), axis);
            float bottom = pixelY(Math.min(e.getOpen(), e.getClose()), axis);
            if (top == bottom) {
                c.drawLine(left, top, right, top, mPaint);
            } else {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawHighlights(Canvas c) {
        if (mIndicesToHighlight == null) {
            return;
        }
        ViewPortHandler v = mViewPortHandler;
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = h == null ? null : mData.getDataSetForHighlight(h);
            Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
            if (e == null || !set.isHighlightEnabled()) {
                continue;
            }
            stroke(set.getHighLightColor(), set.getHighlightLineWidth());
            float x = pixelX(e.getX());
            c.drawLine(x, v.contentTop(), x, v.contentBottom(), mPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                float y = pixelY(e.getY(), set.getAxisDependency());
                c.drawLine(v.contentLeft(), y, v.contentRight(), y, mPaint);
            }
        }
    }
}
