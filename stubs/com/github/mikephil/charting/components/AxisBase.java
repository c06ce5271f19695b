// Stands in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase): an axis' range, labels, grid and formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    /**
     * The pattern is fixed at no more than two decimals, while MPAndroidChart's default formatter
     * picks its decimal count from the axis range.
     */
    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return new DecimalFormat("###,###,##0.##").format(value);
        }
    };

    private IAxisValueFormatter mValueFormatter;
    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mGridColor = Color.GRAY;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mCenterAxisLabels;
    private boolean mCustomAxisMin;
    private boolean mCustomAxisMax;
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter given, else a plain number format. */
    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter != null ? mValueFormatter : DEFAULT_FORMATTER;
    }

    /** Labels are spread evenly over the shown range; force is kept as a setting. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** @deprecated use setAxisMinimum */
    @Deprecated
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Space added below / above the data range when the bound is not set, as a fraction of the range. */
    protected float spaceFraction() {
        return 0f;
    }

    /** Sets the range from the data's min and max, keeping bounds the app has set. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float space = (dataMax - dataMin) * spaceFraction();
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - space;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + space;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }
}
