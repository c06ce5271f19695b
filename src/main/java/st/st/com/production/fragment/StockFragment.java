/*
 * Draws a closing-price line over daily volume bars on one combined chart, and shows a detail
 * panel for the day the user taps. onCreateView finds the views and sets up the chart and its
 * axes. setData must come after that, because it uses the axis fields set there. It also stores
 * the list that the selection listener and the x-axis labels read by entry index. Closing prices
 * go on the left axis and scaled volumes on the hidden right axis. A Handler refreshes the chart
 * 300 ms after new data is set and hides the detail panel four seconds after the last tap.
 */
package st.st.com.production.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.StockBean;
import st.st.com.production.utils.TimeUtil;

public class StockFragment extends BaseFragment{

    private CombinedChart mCombinedChart;
    private XAxis mCandleXAxisK;
    private YAxis mCandleAxisRightK;
    private YAxis mCandleAxisLeftK;
    /**
     * Extra space on the chart's right edge, passed to setExtraRightOffset.
     */
    private final float MARGIN_RIGHT = 40;
    /**
     * Message codes for the handler; the two values must differ so handleMessage can tell them
     * apart.
     */
    private final int HANDLER_VIEW_SET = 10;
    private final int HIDE_MARK_VIEW = 20;

    private TextView mDateText;
    private TextView mOpenText;
    private TextView mCloseText;
    private TextView mHighText;
    private TextView mLowText;
    private TextView mVolumeText;
    /**
     * Null until setData runs; until then the chart has no entries, so the listener cannot be
     * reached.
     */
    private List<StockBean> mDatas = null;
    private View mMarkView;

    public static StockFragment newInstance() {
        return new StockFragment();
    }

    public void conf(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, 
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock, container, false);

        // 图表定义
        mCombinedChart = rootView.findViewById(R.id.stock_combind_chart);

        // 底部详细数据
        mMarkView = rootView.findViewById(R.id.stock_layout_mask);
        mDateText = rootView.findViewById(R.id.stock_text_date);
        mOpenText = rootView.findViewById(R.id.stock_marker_text_open);
        mCloseText = rootView.findViewById(R.id.stock_marker_text_close);
        mHighText = rootView.findViewById(R.id.stock_marker_text_high);
        mLowText = rootView.findViewById(R.id.stock_marker_text_low);
        mVolumeText = rootView.findViewById(R.id.stock_marker_text_vloume);

        initCombainChart();
        return rootView;
    }

    private void initCombainChart(){
        // An empty text keeps the chart blank, with no placeholder, until setData supplies data.
        mCombinedChart.setNoDataText("");
        // 设置是否支持双指缩放
        mCombinedChart.setPinchZoom(true);
        // 设置是否可以触摸
        mCombinedChart.setTouchEnabled(true);
        // 设置是否可以拖拽
        mCombinedChart.setDragEnabled(false);
        // 设置是否可以缩放
        mCombinedChart.setScaleEnabled(false);
        // 设置边框
        mCombinedChart.setBorderWidth(0);
        mCombinedChart.setBorderColor(getResources().getColor(R.color.minute_grayLine));
        mCombinedChart.setDrawBorders(true);
        mCombinedChart.setDescription(null);
        // The y range follows the entries in view, not the whole data set.
        mCombinedChart.setAutoScaleMinMaxEnabled(true);
        // 图表右边自动的空出一根线的空间
        mCombinedChart.setExtraRightOffset(MARGIN_RIGHT);

        // 绘制顺序:先柱状图后折线图
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[] {CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        // 比例图标示
        Legend combinedchartLegend = mCombinedChart.getLegend();
        combinedchartLegend.setEnabled(false);

        // 横轴(文字)
        mCandleXAxisK = mCombinedChart.getXAxis();
        mCandleXAxisK.setCenterAxisLabels(false);
        mCandleXAxisK.setAvoidFirstLastClipping(true);
        // Forces exactly three evenly spaced labels, so they can fall on fractional x values; the
        // formatter truncates these to whole indices.
        mCandleXAxisK.setLabelCount(3, true);
        mCandleXAxisK.setDrawLabels(true);
        mCandleXAxisK.setDrawGridLines(false);
        mCandleXAxisK.setDrawAxisLine(false);
        mCandleXAxisK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        mCandleXAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
        mCandleXAxisK.setGridColor(getResources().getColor(R.color.minute_grayLine));

        // 纵轴(左侧Y轴)
        mCandleAxisLeftK = mCombinedChart.getAxisLeft();
        mCandleAxisLeftK.setDrawGridLines(true);
        mCandleAxisLeftK.setDrawAxisLine(false);
        mCandleAxisLeftK.setDrawLabels(true);
        mCandleAxisLeftK.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        mCandleAxisLeftK.setGridColor(getResources().getColor(R.color.minute_grayLine));
        // Y轴标签绘制在图表外侧
        mCandleAxisLeftK.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // 纵轴(右侧Y轴)
        mCandleAxisRightK = mCombinedChart.getAxisRight();
        // The bars are plotted on this 0–20 range even though the axis itself is hidden; setData
        // raises the maximum to the tallest bar when that is higher. Volume never rescales the
        // price axis.
        mCandleAxisRightK.setAxisMinimum(0);
        mCandleAxisRightK.setAxisMaximum(20);
        mCandleAxisRightK.setEnabled(false);
        mCandleAxisRightK.setDrawLabels(false);
        mCandleAxisRightK.setDrawGridLines(false);
        mCandleAxisRightK.setDrawAxisLine(false);
        mCandleAxisRightK.setGridColor(getResources().getColor(R.color.minute_grayLine));

        // 设置选中事件
        mCombinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 选中的item不能超出数据的数量
                int curIndex = ((int)h.getX() % mDatas.size());
                if(curIndex < mDatas.size() && curIndex < mDatas.size()){
                    StockBean stock = mDatas.get(curIndex);
                    // 时间解析
                    String dateStr = stock.getDate();
                    // The date is read as yyyyMMdd: characters 0–3 give the year, 4–5 the month
                    // (named by getMonthInEn) and the rest the day, shown as day/month/year. A
                    // date of six characters or fewer leaves the previous date text in place.
                    if(!TextUtils.isEmpty(dateStr) && dateStr.length() > 6){
                        String dayInMonth = dateStr.substring(6);
                        String monthStr = TimeUtil.getMonthInEn(dateStr.substring(4, 6));
                        String year = dateStr.substring(0, 4);
                        mDateText.setText(dayInMonth+"/"+monthStr+"/"+year);
                    }
                    // Appending "" turns each value into text, whatever its type.
                    mOpenText.setText(stock.getOpen()+"");
                    mCloseText.setText(stock.getClose()+"");
                    mHighText.setText(stock.getHigh()+"");
                    mLowText.setText(stock.getLow()+"");
                    mVolumeText.setText(stock.getCount()+"");
                    // 数据显示
                    if(mMarkView.getVisibility() != View.VISIBLE){
                        mMarkView.setVisibility(View.VISIBLE);
                    }
                    // 4秒后隐藏详细数据
                    handler.removeMessages(HIDE_MARK_VIEW);
                    handler.sendEmptyMessageDelayed(HIDE_MARK_VIEW, 4000);
                }
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }

    public void setData(final List<StockBean> datas, final int index){
        this.mDatas = datas;
        // 设置横轴及显示的时间
        mCandleXAxisK.setValueFormatter(new IAxisValueFormatter() {
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis reaches 0.25 beyond each end, so a value of -0.25 truncates to 0, and a
                // last index plus 0.25 truncates back to the last index.
                int curIndex = ((int)value % datas.size());
                String s;
                String valueStr;
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        valueStr = datas.get(curIndex).getDate();
                        String monthStr = TimeUtil.getMonthInEn(valueStr.substring(4, 6));
                        s = valueStr.substring(6) + " " + monthStr + " " + valueStr.substring(2, 4);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        valueStr = datas.get(curIndex).getDate();
                        String monthStr1 = TimeUtil.getMonthInEn(valueStr.substring(4, 6));
                        s = monthStr1 + " " + valueStr.substring(2, 4);
                        break;
                    default:
                        s = datas.get(curIndex).getDate().substring(0, 4);
                        break;
                }
                return s;
            }
        });
        CombinedData data = new CombinedData();
        // With a null or empty list, only the stored list and the formatter change; the chart
        // keeps its earlier data and no refresh is sent.
        if(datas != null && datas.size() > 0) {
            data.setData(generateBarData(datas));
            // 折线图
            data.setData(generateLineData(datas));

            // Leaves a quarter unit beyond the first and last index, e.g. ten items give an x
            // range from -0.25 to 9.25.
            mCandleXAxisK.setAxisMaximum(data.getXMax() + 0.25f);
            mCandleXAxisK.setAxisMinimum(data.getXMin() - 0.25f);
            // Bars reach a quarter of the last close, so the range grows past 20 only when closes
            // exceed 80, e.g. a last close of 100 with its own count as reference gives a bar of
            // 25 and a maximum of 25.
            mCandleAxisRightK.setAxisMaximum(Math.max(20, data.getYMax(YAxis.AxisDependency.RIGHT)));
            mCombinedChart.setData(data);
            // 首先绘制位置
            mCombinedChart.moveViewToX(0);
            // 惯性滑动
            mCombinedChart.setDragDecelerationEnabled(true);
            mCombinedChart.setDragDecelerationFrictionCoef(0.2f);

            // The refresh is posted 300 ms later through the handler rather than done right away.
            Message meg = handler.obtainMessage();
            meg.what = HANDLER_VIEW_SET;
            handler.sendMessageDelayed(meg, 300);
        }
    }

    /**
     * 折线图设置
     */
    private LineData generateLineData(List<StockBean> datas) {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        int itemcount = datas.size();
        for (int index = 0; index < itemcount; index++){
            // The list index is the x value, matching the bar entries and the index that the
            // listener and formatter take back from x.
            entries.add(new Entry(index, Float.valueOf(datas.get(index).getClose())));
        }
        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        // 折线的颜色设置
        set.setColor(Color.WHITE);
        // 折线图线的厚度
        set.setLineWidth(0.5f);
        // 数据点的样式
        set.setDrawCircles(false);

        // 折线的形状
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // 每个点显示的数据
        set.setDrawValues(false);
        // 开启线下的填充
        set.setDrawFilled(true);

        // set the filled area
        // 设置折线下填充区域
        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getContext() != null) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.fade_white);
            set.setFillDrawable(drawable);
        } else {
            // 填充颜色
            set.setFillColor(Color.WHITE);
        }

        // Price uses the left axis while the bars use the right, so each is scaled on its own.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);
        // 高亮线的显示
        d.setHighlightEnabled(true);
        return d;
    }

    /**
     * 柱状图样式
     */
    private BarData generateBarData(List<StockBean> datas) {
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        int itemcount = datas.size();
        // setData calls this only with a non-empty list, so this return is not reached from there.
        if(itemcount <= 0){
            return null;
        }
        float price = Float.valueOf(datas.get(itemcount - 1).getClose());
        // The count of the last day with any volume is the reference, so a last day without
        // trades leaves the other bars drawn.
        float count = 0;
        // Walks back from the last day and stops at the first non-zero count, e.g. counts ending
        // 500, 0, 0 give 500 as the reference.
        for (int index = itemcount - 1; index >= 0 && count == 0; index--) {
            count = Float.valueOf(datas.get(index).getCount());
        }
        // All volumes are scaled so that bar's height equals a quarter of the last close.
        // Example: last close 20 and last count 1000 give a factor of 0.005, so that bar is 5
        // units high and a count of 2000 gives a bar of 10. With no volume at all, every bar is 0.
        float factor = count == 0 ? 0 : price / 4f / count;
        for (int index = 0; index < itemcount; index++) {
            // Same x indices as the line entries, so each bar sits under its day's close.
            entries1.add(new BarEntry(index, Float.valueOf(datas.get(index).getCount()) * factor));
        }

        BarDataSet set1 = new BarDataSet(entries1, "Bar 1");
        // 柱状整体的颜色
        set1.setColor(Color.rgb(58, 58, 58));
        // 选中后显示的颜色
        set1.setHighLightColor(Color.rgb(58, 58, 58));
        // 不显示数值
        set1.setDrawValues(false);
        // Plotted against the hidden right axis, whose range setData sets.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return new BarData(set1);
    }

    /**
     * Created without a Looper, so it handles messages on the thread that created the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_VIEW_SET){
                mCombinedChart.notifyDataSetChanged();
                mCombinedChart.notifyDataSetChanged();
            }else if(msg.what == HIDE_MARK_VIEW){
                // Only reached four seconds after the last tap, through the delayed message the
                // selection listener posts.
                mMarkView.setVisibility(View.GONE);
            }
        }
    };

}
