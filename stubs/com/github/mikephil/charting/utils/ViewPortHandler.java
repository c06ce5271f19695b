// Stands in for MPAndroidChart (com.github.mikephil.charting.utils.ViewPortHandler): the chart's size, its content
// rectangle (the chart less its offsets) and the touch matrix (x/y scale and translation of the
// content), kept within the scale limits and the content by limitTransAndScale.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final Matrix mMatrixTouch = new Matrix();
    private final RectF mContentRect = new RectF();
    private final float[] mValues = new float[9];
    private float mChartWidth;
    private float mChartHeight;
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f;
    private float mMaxScaleY = Float.MAX_VALUE;

    /** Keeps the current offsets for the new size. */
    public void setChartDimens(float width, float height) {
        float left = offsetLeft();
        float top = offsetTop();
        float right = offsetRight();
        float bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    /** Sets the content rectangle from offsets in pixels. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    /** The live touch matrix. */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /**
     * Takes newMatrix (which may be the touch matrix itself) as the touch matrix within the limits,
     * copies the result back into it and returns it.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (newMatrix != mMatrixTouch) {
            mMatrixTouch.set(newMatrix);
        }
        limitTransAndScale(mMatrixTouch, mContentRect);
        if (invalidate) {
            chart.invalidate();
        }
        if (newMatrix != mMatrixTouch) {
            newMatrix.set(mMatrixTouch);
        }
        return newMatrix;
    }

    /** Clamps the scales to their limits and the translation so the content still covers the rectangle. */
    public void limitTransAndScale(Matrix matrix, RectF content) {
        matrix.getValues(mValues);
        float scaleX = Math.min(Math.max(mMinScaleX, mValues[Matrix.MSCALE_X]), mMaxScaleX);
        float scaleY = Math.min(Math.max(mMinScaleY, mValues[Matrix.MSCALE_Y]), mMaxScaleY);
        mValues[Matrix.MSCALE_X] = scaleX;
        mValues[Matrix.MSCALE_Y] = scaleY;
        mValues[Matrix.MTRANS_X] = Math.min(Math.max(mValues[Matrix.MTRANS_X], -content.width() * (scaleX - 1f)), 0f);
        mValues[Matrix.MTRANS_Y] = Math.min(Math.max(mValues[Matrix.MTRANS_Y], -content.height() * (scaleY - 1f)), 0f);
        matrix.setValues(mValues);
    }

    public void setMinimumScaleX(float xScale) {
        mMinScaleX = Math.max(xScale, 1f);
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale == 0f ? Float.MAX_VALUE : xScale;
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    private float value(int index) {
        // This reads the live matrix, so the values show changes that have not yet gone through
        // refresh, unlike the library, which returns the scale and translation stored by the last
        // limitTransAndScale.
        mMatrixTouch.getValues(mValues);
        return mValues[index];
    }

    public float getScaleX() {
        return value(Matrix.MSCALE_X);
    }

    public float getScaleY() {
        return value(Matrix.MSCALE_Y);
    }

    public float getTransX() {
        return value(Matrix.MTRANS_X);
    }

    public float getTransY() {
        return value(Matrix.MTRANS_Y);
    }
}
