// Stands in for MPAndroidChart (com.github.mikephil.charting.highlight.Highlight): a selected entry's x, y, data set index and,
// in a combined chart, the index of the data part (-1 when not given).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private int mDataIndex = -1;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int index) {
        mDataIndex = index;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mX == mX && h.mDataSetIndex == mDataSetIndex && h.mDataIndex == mDataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", dataIndex: " + mDataIndex;
    }
}
