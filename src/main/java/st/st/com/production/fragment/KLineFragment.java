/*
 * Shows stock K-line data as two stacked MPAndroidChart views: a combined chart with candles and
 * 5-, 10- and 30-period moving averages of the close prices, and a volume bar chart below it.
 * onCreateView finds the views and configures both charts. setData must run after that: it builds
 * every entry in one pass, attaches the data, sets the initial zoom and scrolls to the newest 60
 * entries. Selecting a value on either chart mirrors the highlight to the other chart and fills
 * the marker texts from the matching StockBean. The shared Handler hides the marker 4 seconds
 * later and redraws both charts after delayed posts.
 */
package st.st.com.production.fragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.StockBean;
import st.st.com.production.stock.CoupleChartGestureListener;
import st.st.com.production.utils.TimeUtil;

/**
 * k线界面
 * Fragment
 */
public class KLineFragment extends BaseFragment {
    /**
     * Extra right offset passed to setExtraRightOffset on both charts.
     */
    private final float MARGIN_RIGHT = 40;
    /**
     * Initial zoom that setxScaleCombin applies to both touch matrices: four times on x, unchanged
     * on y.
     */
    private final float MATRIX_SCALE_X = 4;
    private final float MATRIX_SCALE_Y = 1;
    private final int MIX_NUMBER = 10;
    /**
     * Most entries visible at once on either chart, and also the distance from the end that both
     * charts scroll to; for example, 200 entries start the view at x = 140.
     */
    private final int MAX_NUMBER = 60;

    /**
     * Message codes for the handler below; the two refresh codes are handled the same way.
     */
    private final int HANDLER_VIEW_SET = 11;
    private final int CHART_NOTIFY_DATA = 0x111;
    private final int HIDE_MARK_VIEW = 20;

    /**
     * Set to true by notifyChartMaster and read by setData and setBarData.
     */
    private boolean isSetxScaleCombin = false;// whether the x scale of both charts has been set

    public static KLineFragment newInstance() {
        return new KLineFragment();
    }

    /**
     * Runs on the looper of the thread that creates the fragment. Both refresh codes push the
     * current data into each chart and redraw it, and HIDE_MARK_VIEW hides the marker overlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_VIEW_SET) {
                combinedchart.notifyDataSetChanged();
                barChart.notifyDataSetChanged();
                combinedchart.invalidate();
                barChart.invalidate();
            } else if (msg.what == CHART_NOTIFY_DATA) {
                combinedchart.notifyDataSetChanged();
                barChart.notifyDataSetChanged();
                combinedchart.invalidate();
                barChart.invalidate();
            } else if (msg.what == HIDE_MARK_VIEW) {
                mMarkView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Left and right visible x indexes. setxScaleCombin resets both to 0, and setBarData reads
     * them to choose where the volume chart scrolls.
     */
    private int visibleXIndexLeft;
    private int visibleXIndexRight;

    CombinedChart combinedchart;// candle chart
    BarChart barChart;// volume chart

    TextView mOpenText;
    TextView mCloseText;
    TextView mHighText;
    TextView mLowText;
    TextView mVolumeText;
    View mMarkView;

    /**
     * Date strings, one per entry in data order; their count sets the maximum zoom.
     */
    private ArrayList<String> xVals;
    private Button mButton;
    private YAxis mCandleAxisRightK;

    private YAxis mCandleAxisLeftK;

    private XAxis mCandleXAxisK;


    private YAxis mBarAxisRightBar; //成交量表right

    private YAxis mBarAxisLeftBar;  //成交量表left


    private XAxis mBarXAxisBar; //成交量表x

    /**
     * List from the first setData call. The selection listeners index into it and conf reads its
     * size.
     */
    private List<StockBean> mDatas = null;

    /**
     * Bar colors: red when volume is not lower than the previous entry's, light when it is lower.
     */
    int red = Color.rgb(211, 74, 88);
    int light = Color.rgb(110, 190, 102);

    /**
     * Set by the first setData call, so every later call returns at once.
     */
    private boolean mInit = false;

    public KLineFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kline,
                container, false);
        combinedchart = rootView.findViewById(R.id.kline_combinedchart);
        barChart = rootView.findViewById(R.id.kline_barchart);

        mMarkView = rootView.findViewById(R.id.kline_layout_mask);
        mOpenText = rootView.findViewById(R.id.kline_marker_text_open);
        mCloseText = rootView.findViewById(R.id.kline_marker_text_close);
        mHighText = rootView.findViewById(R.id.kline_marker_text_high);
        mLowText = rootView.findViewById(R.id.kline_marker_text_low);
        mVolumeText = rootView.findViewById(R.id.kline_marker_text_vloume);

        // Charts are configured here, before setData, because setData sets value formatters on the
        // axis fields that this call fills.
        initChart();
        return rootView;
    }


    private void initChart() {
        // Each chart's gestures go to a CoupleChartGestureListener that also holds the other
        // chart.
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(combinedchart, new Chart[]{barChart}));
        barChart.setOnChartGestureListener(new CoupleChartGestureListener(barChart, new Chart[]{combinedchart}));

        initBarChart();
        initCombainChart();

        // Selecting a volume bar passes the same Highlight to the candle chart and shows that
        // entry's values.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                combinedchart.highlightValues(new Highlight[]{h});
                // A negative data index on the shared Highlight is reset to 0.
                if (h.getDataIndex() < 0) {
                    h.setDataIndex(0);
                }
                // The x position is truncated and taken modulo the list size to pick the bean; for
                // example, x = 42 with 100 beans gives index 42. mDatas is read here, so selection
                // relies on setData having run.
                int curIndex = ((int) h.getX()) % mDatas.size();
                if (curIndex < mDatas.size()) {
                    StockBean stock = mDatas.get(curIndex);
                    mOpenText.setText(stock.getOpen() + "");
                    mCloseText.setText(stock.getClose() + "");
                    mHighText.setText(stock.getHigh() + "");
                    mLowText.setText(stock.getLow() + "");
                    mVolumeText.setText(stock.getCount() + "");
                    if (mMarkView.getVisibility() != View.VISIBLE) {
                        mMarkView.setVisibility(View.VISIBLE);
                    }
                    // The pending hide is removed first, so each new selection restarts the 4000
                    // ms timer and the marker does not vanish early.
                    handler.removeMessages(HIDE_MARK_VIEW);
                    handler.sendEmptyMessageDelayed(HIDE_MARK_VIEW, 4000);
                }
            }

            @Override
            public void onNothingSelected() {
                // Nothing selected clears the highlight on both charts.
                combinedchart.highlightValues(null);
                barChart.highlightValues(null);
            }

        });

        // Mirror of the volume listener: a candle highlight is passed to the volume chart, and the
        // marker is filled the same way.
        combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                barChart.highlightValues(new Highlight[]{h});
                int curIndex = ((int) h.getX()) % mDatas.size();
                if (curIndex < mDatas.size()) {
                    StockBean stock = mDatas.get(curIndex);
                    mOpenText.setText(stock.getOpen() + "");
                    mCloseText.setText(stock.getClose() + "");
                    mHighText.setText(stock.getHigh() + "");
                    mLowText.setText(stock.getLow() + "");
                    mVolumeText.setText(stock.getCount() + "");
                    if (mMarkView.getVisibility() != View.VISIBLE) {
                        mMarkView.setVisibility(View.VISIBLE);
                    }
                    handler.removeMessages(HIDE_MARK_VIEW);
                    handler.sendEmptyMessageDelayed(HIDE_MARK_VIEW, 4000);
                }
            }

            @Override
            public void onNothingSelected() {
                combinedchart.highlightValues(null);
                barChart.highlightValues(null);
            }
        });

    }

    /**
     * 初始化成交量chart
     */
    private void initBarChart() {
        // An empty no-data text keeps the chart blank until setData.
        barChart.setNoDataText("");
        barChart.setDrawBorders(true);
        barChart.setBorderWidth(0);
        barChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        barChart.setDescription(null);
        // enable touch gestures
        barChart.setDragEnabled(true);
        // Only horizontal zoom is allowed, as on the candle chart, and auto min/max makes the y
        // range follow the visible bars.
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(true);
        barChart.setAutoScaleMinMaxEnabled(true);

        barChart.setExtraRightOffset(MARGIN_RIGHT);

        Legend barChartLegend = barChart.getLegend();
        barChartLegend.setEnabled(false);

        // The volume x axis draws nothing, so dates appear only under the candle chart.
        mBarXAxisBar = barChart.getXAxis();
        mBarXAxisBar.setDrawLabels(false);
        mBarXAxisBar.setDrawGridLines(false);
        mBarXAxisBar.setDrawAxisLine(false);
        mBarXAxisBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        mBarXAxisBar.setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarXAxisBar.setGridColor(getResources().getColor(R.color.minute_grayLine));

        mBarAxisLeftBar = barChart.getAxisLeft();
        // The volume axis starts at 0, so bar heights are compared from zero.
        mBarAxisLeftBar.setAxisMinValue(0);
        mBarAxisLeftBar.setDrawGridLines(false);
        mBarAxisLeftBar.setDrawAxisLine(false);
        mBarAxisLeftBar.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        mBarAxisLeftBar.setDrawLabels(true);

        // The right axis draws no labels, grid or line.
        mBarAxisRightBar = barChart.getAxisRight();
        mBarAxisRightBar.setDrawLabels(false);
        mBarAxisRightBar.setDrawGridLines(false);
        mBarAxisRightBar.setDrawAxisLine(false);


    }

    /**
     * 初始化组合k线图
     */
    private void initCombainChart() {
        combinedchart.setNoDataText("");
        // enable scaling and dragging
        combinedchart.setPinchZoom(true);
        // Touch, drag and pinch are on, but y scaling is off, so zoom changes only the number of
        // visible candles.
        combinedchart.setTouchEnabled(true);
        combinedchart.setDragEnabled(true);
        combinedchart.setScaleYEnabled(false);
        combinedchart.setBorderWidth(0);
        combinedchart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        combinedchart.setDrawBorders(true);
        combinedchart.setDescription(null);

        //set automatically change yaxis's scale max and min value
        combinedchart.setAutoScaleMinMaxEnabled(true);

        combinedchart.setExtraRightOffset(MARGIN_RIGHT);

        Legend combinedchartLegend = combinedchart.getLegend();
        combinedchartLegend.setEnabled(false);

        mCandleXAxisK = combinedchart.getXAxis();
        mCandleXAxisK.setCenterAxisLabels(false);

        mCandleXAxisK.setAvoidFirstLastClipping(true);
        // Exactly three x labels, forced to even spacing, with the first and last kept inside the
        // chart.
        mCandleXAxisK.setLabelCount(3, true);
        mCandleXAxisK.setDrawLabels(true);
        mCandleXAxisK.setDrawGridLines(false);
        mCandleXAxisK.setDrawAxisLine(false);
        mCandleXAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        mCandleXAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        mCandleXAxisK.setGridColor(getResources().getColor(R.color.minute_grayLine));

        // Prices are read from the left axis, which draws labels outside the chart plus grid
        // lines; the right axis is disabled.
        mCandleAxisLeftK = combinedchart.getAxisLeft();
        mCandleAxisLeftK.setDrawGridLines(true);
        mCandleAxisLeftK.setDrawAxisLine(false);
        mCandleAxisLeftK.setDrawLabels(true);

        mCandleAxisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        mCandleAxisLeftK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        mCandleAxisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        mCandleAxisRightK = combinedchart.getAxisRight();
        mCandleAxisRightK.setEnabled(false);
        mCandleAxisRightK.setDrawLabels(false);
        mCandleAxisRightK.setDrawGridLines(false);
        mCandleAxisRightK.setDrawAxisLine(false);

        mCandleAxisRightK.setGridColor(getResources().getColor(R.color.minute_grayLine));
    }

    /**
     * set data from activity.
     *
     * @param datas data from activity
     */
    public void setData(final List<StockBean> datas, int yearNumber) {
        // Only the first call takes effect; later data is ignored.
        if (mInit) {
            return;
        }
        mDatas = datas;
        mInit = true;

        xVals = new ArrayList<>();

        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<CandleEntry>();
        ArrayList<Entry> line5Entries = new ArrayList<Entry>();
        ArrayList<Entry> line10Entries = new ArrayList<Entry>();
        ArrayList<Entry> line30Entries = new ArrayList<Entry>();
        List<Integer> colors = new ArrayList<>();

        // One pass builds every entry at x = i, so all data sets share the same x positions.
        for (int i = 0; i < datas.size(); i++) {
            xVals.add(datas.get(i).getDate() + "");

            // Volume is divided by 100000 for the bar height; for example, a count of 2500000
            // gives 25.
            barEntries.add(new BarEntry(i, (Float.valueOf(datas.get(i).getCount())) / 100000));

            candleEntries.add(new CandleEntry(i, Float.valueOf(datas.get(i).getHigh()),
                    Float.valueOf(datas.get(i).getLow()),
                    Float.valueOf(datas.get(i).getOpen()),
                    Float.valueOf(datas.get(i).getClose())));

            // The first bar, and any bar whose volume is at least the previous one, is red; a drop
            // gives the light color.
            if ((i == 0) || (Float.valueOf(datas.get(i).getCount()) >= Float.valueOf(datas.get(i - 1).getCount()))) {
                colors.add(red);
            } else {
                colors.add(light);
            }
            float sum;
            // A moving average starts once enough closes exist. With 12 beans, the 5-period line
            // gets x 4..11 (8 points), the 10-period line gets x 9..11, and the 30-period line
            // gets none.
            if (i >= 4) {
                sum = (float) 0.0;
                // getSum adds the closes at i-4 through i inclusive, which is five values.
                sum = getSum(sum, i - 4, i, datas);
                line5Entries.add(new Entry(i, sum / 5));
            }
            if (i >= 9) {
                sum = (float) 0.0;
                sum = getSum(sum, i - 9, i, datas);
                line10Entries.add(new Entry(i, sum / 10));
            }
            if (i >= 29) {
                sum = (float) 0.0;
                sum = getSum(sum, i - 29, i, datas);
                line30Entries.add(new Entry(i, sum / 30));
            }
        }
        final int index = yearNumber;
        // Labels use the date of the bean at the x value modulo the list size. yearNumber 0 shows
        // characters 6 onward, the English month from characters 4-5, and characters 2-3. Values 1
        // or 2 show the month and characters 2-3, and anything else shows the first four
        // characters. Each date string must be long enough for these substrings.
        mCandleXAxisK.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int curIndex = ((int) value) % datas.size();
                String s;
                if (index == 0) {
                    String valueStr = datas.get(curIndex).getDate();
                    String monthStr = TimeUtil.getMonthInEn(valueStr.substring(4, 6));
                    s = valueStr.substring(6) + " " + monthStr + " " + valueStr.substring(2, 4);

                } else if (index == 1 || index == 2) {
                    String valueStr = datas.get(curIndex).getDate();
                    String monthStr = TimeUtil.getMonthInEn(valueStr.substring(4, 6));
                    s = monthStr + " " + valueStr.substring(2, 4);
                } else {
                    s = datas.get(curIndex).getDate().substring(0, 4);
                }
                return s;
            }
        });

        // Zero gets a fixed label; other values are truncated to whole numbers.
        mBarAxisLeftBar.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return value == 0f ? "(00,000)" : ((long) value) + "";
            }
        });// custom y-axis label format

        // setBarData sets the flag on the first call, so it is read before.
        boolean xScaleSet = isSetxScaleCombin;
        // Candle data is set before volume data; on the first call, setBarData then calls
        // notifyChartMaster.
        setCombainData(datas, candleEntries, line5Entries, line10Entries, line30Entries);
        setBarData(datas, barEntries, colors);

        // The starting zoom is applied only when the flag was still false before setBarData ran.
        if (!xScaleSet) {
            setxScaleCombin();
        }

        combinedchart.setDragDecelerationEnabled(true);
        barChart.setDragDecelerationEnabled(true);

        // A low friction coefficient makes a fling slow down quickly.
        combinedchart.setDragDecelerationFrictionCoef(0.2f);
        barChart.setDragDecelerationFrictionCoef(0.2f);

        // Aligns the plot areas of the two charts so the same x falls at the same horizontal
        // position.
        setOffset();
        // show the latest entries first
        combinedchart.moveViewToX(datas.size() - MAX_NUMBER);
        // A HANDLER_VIEW_SET message redraws both charts 300 ms later.
        Message meg = handler.obtainMessage();
        meg.what = HANDLER_VIEW_SET;
        meg.arg1 = (datas.size() - MAX_NUMBER);
        handler.sendMessageDelayed(meg, 300);

    }


    /**
     * Sets the candle and moving average data on the combined chart.
     */
    private void setCombainData(List<StockBean> datas, ArrayList<CandleEntry> candleEntries,
                                ArrayList<Entry> line5Entries, ArrayList<Entry> line10Entries, ArrayList<Entry> line30Entries) {

        // Decreasing candles are filled red and increasing ones are outlined green; equal open and
        // close uses red. Wicks take the candle color.
        CandleDataSet candledataset = new CandleDataSet(candleEntries, "dayKine");

        candledataset.setAxisDependency(YAxis.AxisDependency.LEFT);
        candledataset.setShadowWidth(0.8f);
        candledataset.setDecreasingColor(Color.RED);
        candledataset.setDecreasingPaintStyle(Paint.Style.FILL);
        candledataset.setIncreasingColor(Color.GREEN);
        candledataset.setIncreasingPaintStyle(Paint.Style.STROKE);
        candledataset.setNeutralColor(Color.RED);
        candledataset.setShadowColorSameAsCandle(true);
        candledataset.setHighlightLineWidth(1f);
        candledataset.setHighLightColor(Color.WHITE);
        candledataset.setDrawValues(false);
        CandleData candleData = new CandleData(candledataset);


        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        // A line is added only if the data covers its period, so no line data set is empty.
        if (datas.size() >= 5) {
            sets.add(setMaLine(5, xVals, line5Entries));
        }
        if (datas.size() >= 10) {
            sets.add(setMaLine(10, xVals, line10Entries));
        }
        if (datas.size() >= 30) {
            sets.add(setMaLine(30, xVals, line30Entries));
        }

        // Candle and line data share one CombinedData, and both depend on the left axis.
        CombinedData combinedData = new CombinedData();
        LineData lineData = new LineData(sets);
        combinedData.setData(candleData);
        combinedData.setData(lineData);


        combinedchart.setData(combinedData);
        // The axis bounds extend half a step past the first and last entry so the edge candles are
        // not cut; for example, 100 entries span -0.5 to 99.5.
        mCandleXAxisK.setAxisMinimum(-0.5f);
        mCandleXAxisK.setAxisMaximum(datas.size() - 0.5f);
        combinedchart.setVisibleXRangeMaximum(MAX_NUMBER);

    }

    /**
     * Sets the volume data on the bar chart.
     *
     * @param datas      stock data
     * @param barEntries volume entries
     * @param colors     bar colors
     */
    private void setBarData(List<StockBean> datas, ArrayList<BarEntry> barEntries, List<Integer> colors) {

        // Bars are drawn without values and with a yellow highlight; colors match barEntries by
        // position.
        BarDataSet barDataSet = new BarDataSet(barEntries, "\u6210\u4ea4\u91cf");
        barDataSet.setBarBorderWidth(0);
        barDataSet.setHighLightColor(Color.YELLOW);
        barDataSet.setDrawValues(false);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setColors(colors);
        BarData barData = new BarData(barDataSet);
        if (barChart != null) {
            barChart.setData(barData);
            barChart.setVisibleXRangeMaximum(MAX_NUMBER);
            // Before the flag is set, the view scrolls to the newest entries and notifyChartMaster
            // sets the flag and schedules a redraw. After that, the saved left index is reused
            // unless it is 0 on the right or equals the right index.
            if (!isSetxScaleCombin) {
                barChart.moveViewToX(datas.size() - MAX_NUMBER);
                notifyChartMaster();
            } else {
                if (visibleXIndexRight == 0 || visibleXIndexRight == visibleXIndexLeft) {// first load, or left equals right
                    barChart.moveViewToX(datas.size() - MAX_NUMBER);
                } else {
                    barChart.moveViewToX(visibleXIndexLeft);
                }
            }

        }
    }


    /**
     * Moves both charts to the latest entries and refreshes them.
     */
    public void conf() {
        // Does nothing before setData. Otherwise it moves both charts to the newest MAX_NUMBER
        // entries and redraws them after 300 ms.
        if (mDatas != null) {
            combinedchart.moveViewToX(mDatas.size() - MAX_NUMBER);
            barChart.moveViewToX(mDatas.size() - MAX_NUMBER);
            Message meg = handler.obtainMessage();
            meg.what = HANDLER_VIEW_SET;
            handler.sendMessageDelayed(meg, 300);
        }
    }

    /**
     * Sets the flag and posts CHART_NOTIFY_DATA, which redraws both charts after 36 ms.
     */
    private void notifyChartMaster() {
        isSetxScaleCombin = true;
        handler.sendEmptyMessageDelayed(CHART_NOTIFY_DATA, 36);

    }

    /**
     * Sets the maximum and the initial x scale of both charts.
     */
    private void setxScaleCombin() {
        // Resets the saved visible range, then gives both charts the same maximum zoom and the
        // same initial horizontal zoom, so each shows an equal x range.
        visibleXIndexLeft = 0;
        visibleXIndexRight = 0;
        ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
        viewPortHandlerCombin.setMaximumScaleX(culcMaxscale(xVals.size()));

        Matrix touchmatrix = viewPortHandlerCombin.getMatrixTouch();
        // postScale multiplies the existing touch matrix, so each call compounds on the zoom
        // already there.
        touchmatrix.postScale(MATRIX_SCALE_X, MATRIX_SCALE_Y);

        ViewPortHandler viewPortHandlerBar = barChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(culcMaxscale(xVals.size()));

        Matrix matrixBar = viewPortHandlerBar.getMatrixTouch();
        matrixBar.postScale(MATRIX_SCALE_X, MATRIX_SCALE_Y);

    }

    /**
     * Maximum x scale for the given number of entries.
     */
    private float culcMaxscale(float count) {
        // Scales linearly with the count: 127 entries give 5, and 254 give 10.
        return count / 127f * 5f;
    }

    /**
     * Adds the close prices from start to end (inclusive) to sum.
     *
     * @param sum   累加
     * @param start first index
     * @param end   last index
     * @param datas stock data
     * @return the new sum
     */
    private float getSum(float sum, Integer start, Integer end, List<StockBean> datas) {
        // Adds the closes from start to end inclusive to the incoming sum; the callers pass 0.
        for (int j = start; j <= end; j++) {
            sum += Float.valueOf(datas.get(j).getClose());
        }
        return sum;

    }

    /**
     * Creates the moving average line for the given period.
     *
     * @param ma          period in days
     * @param xVals       x values
     * @param lineEntries line entries
     * @return the line data set
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> lineEntries) {
        // Only the 5-period line can be highlighted, with a white vertical line and no horizontal
        // one; the other lines ignore taps.
        LineDataSet lineDataSetMa = new LineDataSet(lineEntries, "line" + ma);

        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(true);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.WHITE);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        // Each period gets its own color resource; any period other than 5 or 10 uses the
        // 30-period color.
        if (ma == 5) {
            lineDataSetMa.setColor(getResources().getColor(R.color.kline_day));
        } else if (ma == 10) {
            lineDataSetMa.setColor(getResources().getColor(R.color.kline_10_day));// color for 10ma
        } else {
            lineDataSetMa.setColor(getResources().getColor(R.color.kline_30_day));// color for 30ma
        }

        lineDataSetMa.setLineWidth(1f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * set offset.
     */
    private void setOffset() {
        // Reads the current view port offsets of both charts. The larger left value and the larger
        // right value are used for both, so their plot areas line up.
        float lineLeft = combinedchart.getViewPortHandler().offsetLeft();
        float barLeft = barChart.getViewPortHandler().offsetLeft();
        float lineRight = combinedchart.getViewPortHandler().offsetRight();
        float barRight = barChart.getViewPortHandler().offsetRight();
        float barBottom = barChart.getViewPortHandler().offsetBottom();
        float transLeft;
        float offsetLeft;
        // When the volume chart has the larger left offset, the difference, converted to dp, is
        // also set as the candle chart's extra left offset.
        if (barLeft < lineLeft) {
            transLeft = lineLeft;
        } else {
            transLeft = barLeft;
            offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            combinedchart.setExtraLeftOffset(offsetLeft);
        }
        float transRight;
        float offsetRight;
        // On the right side, the whole bar right offset, converted to dp, becomes the candle
        // chart's extra right offset when it is not the smaller one.
        if (barRight < lineRight) {
            transRight = lineRight;
        } else {
            transRight = barRight;
            offsetRight = Utils.convertPixelsToDp(barRight);
            combinedchart.setExtraRightOffset(offsetRight);
        }
        // Both charts get a top offset of 15. The candle chart takes the volume chart's bottom
        // offset, while the volume chart uses 10.
        barChart.setViewPortOffsets(transLeft, 15, transRight, 10);
        combinedchart.setViewPortOffsets(transLeft, 15, transRight, barBottom);
    }
}
