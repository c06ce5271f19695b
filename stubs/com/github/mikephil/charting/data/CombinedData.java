// Stands in for MPAndroidChart (com.github.mikephil.charting.data.CombinedData): line, bar and candle data in one chart.
// Its data sets are those of its parts in the order line, bar, candle. A Highlight with a data index
// (0.. in getAllData() order) points into that part; one without (-1) uses the joined list.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        for (ChartData<?> data : new ChartData<?>[]{mLineData, mBarData, mCandleData}) {
            if (data != null) {
                all.add(data);
            }
        }
        return all;
    }

    @Override
    public void notifyDataChanged() {
        // The parts are not told to recompute their own ranges here, unlike the library, which
        // calls notifyDataChanged on each part before joining their data sets.
        mDataSets.clear();
        for (ChartData<?> data : getAllData()) {
            mDataSets.addAll(data.getDataSets());
        }
        calcMinMax();
    }

    @Override
    public IDataSet<? extends Entry> getDataSetForHighlight(Highlight highlight) {
        int index = highlight.getDataIndex();
        if (index < 0) {
            return super.getDataSetForHighlight(highlight);
        }
        List<ChartData<?>> all = getAllData();
        return index < all.size() ? all.get(index).getDataSetForHighlight(highlight) : null;
    }
}
