/*
 * Propagates zoom and pan from one MPAndroidChart chart to others. After every scale, translate
 * and fling, and at gesture end, it copies two entries of the source's touch matrix. It must be
 * set on the source chart; a gesture on a destination moves only that chart unless it has its own
 * listener.
 */
package st.st.com.production.stock;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Keeps the x viewport (scale and translation) of the destination charts in step with the source
 * chart, so that a drag or zoom on one chart moves the others along with it.
 */
public class CoupleChartGestureListener implements OnChartGestureListener {

    private Chart srcChart;
    private Chart[] dstCharts;

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        syncCharts();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        syncCharts();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    /**
     * Copies the source's x scale and x translation into each visible destination chart; the y
     * values of the destinations are left as they are.
     */
    private void syncCharts() {
        // An Android matrix holds nine values: MSCALE_X is the horizontal zoom and MTRANS_X the
        // horizontal offset in pixels.
        float[] srcVals = new float[9];
        float[] dstVals = new float[9];
        srcChart.getViewPortHandler().getMatrixTouch().getValues(srcVals);
        for (Chart dstChart : dstCharts) {
            // Null and hidden charts are skipped, so a chart shown later keeps its old viewport
            // until the next gesture on the source.
            if (dstChart != null && dstChart.getVisibility() == View.VISIBLE) {
                Matrix dstMatrix = dstChart.getViewPortHandler().getMatrixTouch();
                dstMatrix.getValues(dstVals);
                // Example: a source zoomed to 2x and dragged to offset -300 puts each destination
                // at 2x and -300, with its own y scale and offset untouched.
                dstVals[Matrix.MSCALE_X] = srcVals[Matrix.MSCALE_X];
                dstVals[Matrix.MTRANS_X] = srcVals[Matrix.MTRANS_X];
                dstMatrix.setValues(dstVals);
                // refresh applies the matrix within the chart's limits and, with true, redraws the
                // chart.
                dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
            }
        }
    }
}
