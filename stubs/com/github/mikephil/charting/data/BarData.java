// Stands in for MPAndroidChart (com.github.mikephil.charting.data.BarData): the bar data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
