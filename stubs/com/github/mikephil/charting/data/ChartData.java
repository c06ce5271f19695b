// Stands in for MPAndroidChart (com.github.mikephil.charting.data.ChartData): a chart's data sets with their x and per-axis y ranges.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets = new ArrayList<>();
    private float mXMin;
    private float mXMax;
    private float mLeftMin;
    private float mLeftMax;
    private float mRightMin;
    private float mRightMax;

    public ChartData() {
        calcMinMax();
    }

    /**
     * Null data sets are dropped here and the given list is copied, unlike the library, which
     * keeps the list itself as its data sets and does not skip null entries.
     */
    public ChartData(List<T> dataSets) {
        for (T set : dataSets) {
            if (set != null) {
                mDataSets.add(set);
            }
        }
        calcMinMax();
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            mDataSets.add(dataSet);
            calcMinMax();
        }
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                mXMin = Math.min(mXMin, set.getXMin());
                mXMax = Math.max(mXMax, set.getXMax());
            }
        }
        calcMinMaxY(-Float.MAX_VALUE, Float.MAX_VALUE);
    }

    /** Recomputes the y ranges of each axis over the entries with x in [fromX, toX]. */
    public void calcMinMaxY(float fromX, float toX) {
        mLeftMin = mRightMin = Float.MAX_VALUE;
        mLeftMax = mRightMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMaxY(fromX, toX);
            if (set.getYMin() > set.getYMax()) {
                continue;
            }
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftMin = Math.min(mLeftMin, set.getYMin());
                mLeftMax = Math.max(mLeftMax, set.getYMax());
            } else {
                mRightMin = Math.min(mRightMin, set.getYMin());
                mRightMax = Math.max(mRightMax, set.getYMax());
            }
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    /** An axis without data sets takes the other axis' range, as the library does. */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float own = left ? mLeftMin : mRightMin;
        return own == Float.MAX_VALUE ? (left ? mRightMin : mLeftMin) : own;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float own = left ? mLeftMax : mRightMax;
        return own == -Float.MAX_VALUE ? (left ? mRightMax : mLeftMax) : own;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }

    /** The data set a highlight points at (by its data set index), or null. */
    public IDataSet<? extends Entry> getDataSetForHighlight(Highlight highlight) {
        return getDataSetByIndex(highlight.getDataSetIndex());
    }

    /** The entry of that data set nearest the highlight's x, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        IDataSet<? extends Entry> set = getDataSetForHighlight(highlight);
        return set == null ? null : set.getEntryForXValue(highlight.getX(), highlight.getY());
    }
}
