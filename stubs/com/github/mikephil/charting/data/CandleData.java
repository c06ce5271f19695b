// Stands in for MPAndroidChart (com.github.mikephil.charting.data.CandleData): the candle data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(CandleDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
