// Stands in for MPAndroidChart (com.github.mikephil.charting.data.BarDataSet): bars' entries and settings.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarBorderWidth;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
        mDrawHorizontalHighlightIndicator = false;
    }

    /**
     * The width is only stored, and nothing here draws a bar border.
     */
    public void setBarBorderWidth(float width) {
        mBarBorderWidth = width;
    }
}
