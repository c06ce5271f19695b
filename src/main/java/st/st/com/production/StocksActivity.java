/*
 * Shows one share's price in landscape: seven chart fragments, one per period tab, stacked in a
 * single container, plus a title and a colored quote line. onCreate builds the tabs, adds all
 * seven fragments, hides them and shows the first, then starts two background OkHttp requests. The
 * history request parses comma rows into mDatas and mDateIndexMap on the UI thread and feeds the
 * first chart. The quote request turns XML into JSON and writes the title and message. Choosing a
 * tab hides every chart and shows the chosen one; tabs 1 to 6 also rebuild their data from mDatas
 * through StockDataUtil.
 */
package st.st.com.production;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.StockBean;
import st.st.com.production.fragment.StockFragment;
import st.st.com.production.stock.StockDataUtil;

public class StocksActivity extends AppCompatActivity{

    @BindView(R.id.stock_kLineContent)
    FrameLayout mFrameLayout;

    @BindView(R.id.stock_tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.stock_text_title)
    TextView mTitleText;

    @BindView(R.id.stock_text_message)
    TextView mMessageText;

    /**
     * One chart per tab; switchChart maps tab positions 0 to 6 onto these fields in the order they
     * are declared.
     */
    private StockFragment dayKLineFragment;
    private StockFragment weekKLineFragment;
    private StockFragment monthKLineFragment;
    private StockFragment threemonthKLineFragment;
    private StockFragment yearKLineFragment;
    private StockFragment fiveYearKLineFragment;
    private StockFragment allLineFragment;

    /**
     * red marks a rise and light marks a fall, for the first three quote values only. value is the
     * neutral grey, used for unchanged prices and for the other six fields.
     */
    private final int red = Color.rgb(211, 74, 88);
    private final int light = Color.rgb(110, 190, 102);
    private final int value = Color.rgb(230, 230, 230);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to landscape here, however the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_stock);
        ButterKnife.bind(this);

        // These seven titles set the tab count, and their order must match the cases in
        // switchChart.
        String[] tabTitles = new String[]{"3d", "5d", "1m", "3m", "1y", "5y", "all"};
        dayKLineFragment = StockFragment.newInstance();
        weekKLineFragment = StockFragment.newInstance();
        monthKLineFragment = StockFragment.newInstance();
        threemonthKLineFragment = StockFragment.newInstance();
        yearKLineFragment = StockFragment.newInstance();
        fiveYearKLineFragment = StockFragment.newInstance();
        allLineFragment = StockFragment.newInstance();
        // After the process was killed the fragment manager brings back the fragments of the last
        // run, without their data; they are removed so that only the seven above are in the
        // container.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                ft.remove(fragment);
            }
            ft.commit();
        }

        // Clearing first leaves exactly these seven tabs, even if the layout defines others.
        mTabLayout.removeAllTabs();
        for(int i=0;i<tabTitles.length;i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitles[i]);
            mTabLayout.addTab(tab);
        }
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // All seven fragments go into the same container; only hide and show decide which one is
        // seen.
        addFragment(dayKLineFragment);
        addFragment(weekKLineFragment);
        addFragment(monthKLineFragment);
        addFragment(threemonthKLineFragment);
        addFragment(yearKLineFragment);
        addFragment(fiveYearKLineFragment);
        addFragment(allLineFragment);
        // Tab 0 was selected before the listener existed, so its selection is applied here.
        hideAllFragment();
        switchChart(0);

        // Both requests run asynchronously. A tab chosen before the history arrives computes its
        // chart from an empty mDatas.
        initData();
        initCurData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("sba_specific_links");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * mDatas holds every parsed history row in file order, and mDateIndexMap maps each row's date
     * to its index in mDatas. Both are filled on the UI thread when the history response arrives.
     * A repeated date keeps the index of its last row.
     */
    private List<StockBean> mDatas=new ArrayList<>();
    private HashMap<String, Integer> mDateIndexMap = new HashMap<>();

    @OnClick(R.id.stock_text_back)
    public void backAction(){
        finish();
    }

    private void initCurData() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url("http://www.sgx.com/services1/xmlsubscription/?subcode=S63").build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The whole body is read on OkHttp's background thread. An empty body leaves the
                // title and message untouched.
                String xmlText =  response.body().string();
                if(!TextUtils.isEmpty(xmlText)){
                    try {
                        // Walks pricefeed, snap, equityDomainGroup and equityDomain in turn. Any
                        // missing key makes get throw JSONException, which is printed and leaves
                        // the views unchanged.
                        JSONObject root = XML.toJSONObject(xmlText);
                        JSONObject pricefeed = (JSONObject) root.get("pricefeed");
                        JSONObject snap = (JSONObject) pricefeed.get("snap");
                        JSONObject equityDomainGroup = (JSONObject) snap.get("equityDomainGroup");
                        JSONObject equityDomain = (JSONObject) equityDomainGroup.get("equityDomain");
                        JSONObject instrumentIdentifier = (JSONObject) equityDomain.get("instrumentIdentifier");

                        JSONObject tradePrice = (JSONObject) equityDomain.get("tradePrice");

                        // Concatenating with an empty string turns whatever type org.json produced
                        // for each value into text, both for display and for the span lengths
                        // below.
                        final String last = ""+tradePrice.get("last");
                        final String change= ""+tradePrice.get("change");
                        final String percentChange= ""+tradePrice.get("percentChange");
                        final String open= ""+tradePrice.get("open");
                        final String previousClose= ""+tradePrice.get("previousClose");
                        final String high= ""+tradePrice.get("high");
                        final String low= ""+tradePrice.get("low");
                        final String title = ""+instrumentIdentifier.get("nameFull");
                        JSONObject tradeVolume = (JSONObject) equityDomain.get("tradeVolume");
                        final String bidVolume = ""+tradeVolume.get("bidVolume");
                        final String offerVolume = ""+tradeVolume.get("offerVolume");

                        // Views may only be changed on the UI thread, so the message is built and
                        // set inside this Runnable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTitleText.setText(title);

                                final String message = "Last:"+last
                                        +"   Change:"+change
                                        +"   Change(%):"+percentChange
                                        +"   Open:"+open
                                        +"   YesterdayClose:"+previousClose
                                        +"   High:"+high
                                        +"   Low:"+low
                                        +"   BuyVolume(000):"+bidVolume
                                        +"   SellVolume(000):"+offerVolume;

                                // Rising prices are red, falling ones green
                                int color = value;
                                // The sign inside change picks the color: "+0.02" gives red,
                                // "-0.02" gives light, and "0.00", with neither sign, stays value.
                                if(change.contains("+")){
                                    color = red;
                                }else if(change.contains("-")){
                                    color = light;
                                }

                                // Each value starts right after its label, at the label's index
                                // plus the label's length. With last "3.52" and change "+0.02",
                                // "Last:" is at 0, so the first span runs from 5 to 9. "
                                // Change:" is at 9 with length 10, so the change span runs from 19
                                // to 24.
                                int index = "Last:".length() + message.indexOf("Last:");
                                SpannableString spannableString = new SpannableString(message);
                                spannableString.setSpan(new ForegroundColorSpan(color), index, index + last.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                // Labels include their leading spaces and colon, so "   Change:"
                                // cannot match inside "   Change(%):".
                                index = "   Change:".length() + message.indexOf("   Change:");
                                spannableString.setSpan(new ForegroundColorSpan(color), index, index + change.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   Change(%):".length() + message.indexOf("   Change(%):");
                                spannableString.setSpan(new ForegroundColorSpan(color), index, index + percentChange.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   Open:".length() + message.indexOf("   Open:");
                                // From Open on, every value uses the neutral color whatever the
                                // direction of the price.
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + open.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   YesterdayClose:".length() + message.indexOf("   YesterdayClose:");
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + previousClose.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   High:".length() + message.indexOf("   High:");
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + high.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   Low:".length() + message.indexOf("   Low:");
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + low.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   BuyVolume(000):".length() + message.indexOf("   BuyVolume(000):");
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + bidVolume.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                index = "   SellVolume(000):".length() + message.indexOf("   SellVolume(000):");
                                spannableString.setSpan(new ForegroundColorSpan(value), index, index + offerVolume.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                Log.i("app", "message=" + message);
                                Log.i("app", "spannableString=" + spannableString.toString());

                                mMessageText.setText(spannableString);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url("http://www.sgx.com/services/chartapplet/chartdata/STENGG.dat").build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The charts stay empty, so the user is told the history did not load.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(StocksActivity.this, "Failed to load the share price history", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Response response) throws IOException {
                String historyText =  response.body().string();
                // Windows line endings are reduced to \n first, so split leaves no trailing \r on
                // the last field of a row.
                historyText = historyText.replaceAll("\r\n", "\n");
                String[] dataGroups = historyText.split("\n");
                // The rows are parsed into lists of this thread and handed to mDatas and
                // mDateIndexMap on the UI thread, where the tab listener reads them.
                final List<StockBean> datas = new ArrayList<>();
                final HashMap<String, Integer> dateIndexMap = new HashMap<>();
                // Each line is one history row; lines without a comma, such as blank ones, are
                // skipped.
                for(String line : dataGroups){
                    if(line.contains(",")) {
                        StockBean stockBean = new StockBean(line);
                        datas.add(stockBean);
                        // datas.size() - 1 is the index of the row just added, for example 2 for
                        // the third parsed row. A later row with the same date overwrites the
                        // entry.
                        dateIndexMap.put(stockBean.getDate(), datas.size() - 1);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.addAll(datas);
                        mDateIndexMap.putAll(dateIndexMap);
                        // Only the 3d chart is fed here; the other charts get their data when
                        // their tab is selected. The check skips this step if the activity is
                        // already finishing.
                        if (!StocksActivity.this.isFinishing()) {
                            dayKLineFragment.setData(StockDataUtil.getThreeDayData(mDatas),0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // new Handler() here is bound to the main thread's looper. 400 ms after the change, conf()
        // is called on all seven charts, hidden ones included.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dayKLineFragment.conf();
                weekKLineFragment.conf();
                monthKLineFragment.conf();
                threemonthKLineFragment.conf();
                yearKLineFragment.conf();
                fiveYearKLineFragment.conf();
                allLineFragment.conf();
            }
        }, 400);
    }

    private void addFragment(Fragment fragment) {
        // The isAdded guard keeps a fragment from being added twice. The commit is asynchronous,
        // so isAdded turns true only once the transaction has run.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.stock_kLineContent, fragment);
            ft.commit();
        }
    }

    private void hideAllFragment() {
        // Fragments that are already hidden are skipped, and all hides go into one transaction. It
        // is committed before switchChart's show transaction, and transactions run in commit
        // order, so the chosen chart ends up visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!dayKLineFragment.isHidden()) {
            ft.hide(dayKLineFragment);
        }
        if (!weekKLineFragment.isHidden()){
            ft.hide(weekKLineFragment);
        }
        if (!monthKLineFragment.isHidden()){
            ft.hide(monthKLineFragment);
        }
        if (!threemonthKLineFragment.isHidden()){
            ft.hide(threemonthKLineFragment);
        }
        if (!yearKLineFragment.isHidden()){
            ft.hide(yearKLineFragment);
        }
        if (!fiveYearKLineFragment.isHidden()){
            ft.hide(fiveYearKLineFragment);
        }
        if (!allLineFragment.isHidden()){
            ft.hide(allLineFragment);
        }
        ft.commit();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    private void switchChart(int position) {
        // Positions outside 0 to 6 match no case, which leaves every chart hidden. Case 0 sets no
        // data because initData fills the 3d chart. The other cases rebuild their chart from
        // mDatas on every selection, and cases 2 to 5 also pass mDateIndexMap.
        switch (position) {
            case 0:
                showFragment(dayKLineFragment);
                break;
            case 1:
                showFragment(weekKLineFragment);
                weekKLineFragment.setData(StockDataUtil.getFiveDayData(mDatas),position);
                break;
            case 2:
                showFragment(monthKLineFragment);
                monthKLineFragment.setData(StockDataUtil.getMonthData(mDatas, mDateIndexMap),position);
                break;
            case 3:
                showFragment(threemonthKLineFragment);
                threemonthKLineFragment.setData(StockDataUtil.get3MonthData(mDatas,mDateIndexMap),position);
                break;
            case 4:
                showFragment(yearKLineFragment);
                yearKLineFragment.setData(StockDataUtil.getYearData(mDatas,mDateIndexMap),position);
                break;
            case 5:
                showFragment(fiveYearKLineFragment);
                fiveYearKLineFragment.setData(StockDataUtil.get5YearData(mDatas,mDateIndexMap),position);
                break;
            case 6:
                showFragment(allLineFragment);
                allLineFragment.setData(StockDataUtil.getAllData(mDatas),position);
                break;
        }
    }

    /**
     * Only a change of tab does anything. Reselecting the current tab does nothing, and
     * unselecting needs no work because onTabSelected hides everything first.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            hideAllFragment();
            switchChart(tab.getPosition());
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
