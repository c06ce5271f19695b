// Stands in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.IDataSet): what charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is nearest xValue; on a tie the one whose y is nearest closestToY (if not NaN). */
    T getEntryForXValue(float xValue, float closestToY);

    float getXMin();

    float getXMax();

    /** Computes getYMin()/getYMax() over the entries with x in [fromX, toX] (min > max when there are none). */
    void calcMinMaxY(float fromX, float toX);

    float getYMin();

    float getYMax();

    int getColor();

    int getColor(int index);

    YAxis.AxisDependency getAxisDependency();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    int getHighLightColor();

    float getHighlightLineWidth();

    boolean isHorizontalHighlightIndicatorEnabled();
}
