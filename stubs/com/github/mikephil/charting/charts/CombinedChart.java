// Stands in for MPAndroidChart (com.github.mikephil.charting.charts.CombinedChart): a chart of CombinedData, its parts
// drawn in the draw order (types left out of the order are not drawn).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    @Override
    protected List<? extends ChartData<?>> drawParts() {
        List<ChartData<?>> parts = new ArrayList<>();
        for (DrawOrder order : mDrawOrder) {
            // BUBBLE and SCATTER never give a part, so they are never drawn even when they are in
            // the order, while MPAndroidChart draws all five types.
            ChartData<?> part = order == DrawOrder.BAR ? mData.getBarData()
                    : order == DrawOrder.LINE ? mData.getLineData()
                    : order == DrawOrder.CANDLE ? mData.getCandleData() : null;
            if (part != null) {
                parts.add(part);
            }
        }
        return parts;
    }
}
