// Stands in for MPAndroidChart (com.github.mikephil.charting.data.CandleEntry): high, low, open and close at x; y is the middle of high and low.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float mHigh;
    private final float mLow;
    private final float mOpen;
    private final float mClose;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mHigh = shadowH;
        mLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() {
        return mHigh;
    }

    public float getLow() {
        return mLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
