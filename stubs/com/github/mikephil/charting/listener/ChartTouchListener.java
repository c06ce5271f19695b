// Stands in for MPAndroidChart (com.github.mikephil.charting.listener.ChartTouchListener and
// BarLineChartTouchListener): turns a chart's touches into taps (highlight the nearest entry and call
// the selection listener), drags (translate the touch matrix; with drag off, highlight under the finger)
// and two-finger x zoom, reporting them to the chart's OnChartGestureListener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ChartTouchListener implements View.OnTouchListener {
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final BarLineChartBase<?> mChart;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private Highlight mLastHighlighted;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastSpacing;
    private boolean mMoved;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        ViewPortHandler handler = mChart.getViewPortHandler();
        Matrix matrix = handler.getMatrixTouch();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = event.getX();
                mStartY = event.getY();
                mMoved = false;
                mLastGesture = ChartGesture.NONE;
                if (listener != null) {
                    listener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2 && mChart.isScaleXEnabled()) {
                    mLastSpacing = Math.abs(event.getX(0) - event.getX(1));
                    mLastGesture = ChartGesture.X_ZOOM;
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastGesture == ChartGesture.X_ZOOM) {
                    if (event.getPointerCount() >= 2) {
                        float spacing = Math.abs(event.getX(0) - event.getX(1));
                        if (mLastSpacing > 0f && spacing > 0f) {
                            float scale = spacing / mLastSpacing;
                            float pivot = (event.getX(0) + event.getX(1)) / 2f - handler.contentLeft();
                            matrix.postScale(scale, 1f, pivot, 0f);
                            handler.refresh(matrix, mChart, true);
                            if (listener != null) {
                                listener.onChartScale(event, scale, 1f);
                            }
                        }
                        mLastSpacing = spacing;
                    }
                } else if (mMoved || Math.hypot(event.getX() - mStartX, event.getY() - mStartY) > Utils.convertDpToPixel(8f)) {
                    mMoved = true;
                    if (mChart.isDragEnabled()) {
                        mLastGesture = ChartGesture.DRAG;
                        float dX = event.getX() - mLastX;
                        // A drag here moves the content only along x, unlike the library, which
                        // also translates along y when the chart allows it.
                        matrix.postTranslate(dX, 0f);
                        handler.refresh(matrix, mChart, true);
                        if (listener != null) {
                            listener.onChartTranslate(event, dX, 0f);
                        }
                    } else {
                        Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                        if (h != null && !h.equalTo(mLastHighlighted)) {
                            mLastHighlighted = h;
                            mChart.highlightValue(h, true);
                        }
                    }
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (listener != null) {
                        listener.onChartSingleTapped(event);
                    }
                    mLastHighlighted = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
                    mChart.highlightValue(mLastHighlighted, true);
                }
                if (listener != null) {
                    listener.onChartGestureEnd(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onChartGestureEnd(event, mLastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
