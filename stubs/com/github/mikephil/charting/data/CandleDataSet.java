// Stands in for MPAndroidChart (com.github.mikephil.charting.data.CandleDataSet): candles' entries and colours.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private float mShadowWidth = 3f;
    private Integer mDecreasingColor;
    private Integer mIncreasingColor;
    private Integer mNeutralColor;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private boolean mShadowColorSameAsCandle;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected float low(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float high(CandleEntry e) {
        return e.getHigh();
    }

    /** In dp. */
    public void setShadowWidth(float width) {
        // The width is stored as given, while MPAndroidChart converts it from dp to pixels.
        mShadowWidth = width;
    }

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor != null ? mDecreasingColor : getColor();
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor != null ? mIncreasingColor : getColor();
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    public int getNeutralColor() {
        return mNeutralColor != null ? mNeutralColor : getColor();
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        mShadowColorSameAsCandle = same;
    }

    public boolean getShadowColorSameAsCandle() {
        return mShadowColorSameAsCandle;
    }

    /** In dp. */
    public void setHighlightLineWidth(float width) {
        // The width is stored as given, while MPAndroidChart converts it from dp to pixels.
        mHighlightLineWidth = width;
    }
}
