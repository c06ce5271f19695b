/*
 * Checks the share-price screen end to end against the quote and history feed served by
 * PortalServer. Most tests start StocksActivity, wait for data, and then read its views and
 * charts. Those charts sit in seven tab fragments held by the support FragmentManager, and
 * fragment index equals tab index. Some tests change the feed by pointing the standin.data system
 * property at an edited copy of the stub JSON. Others make requests fail by installing a default
 * ProxySelector. restoreFeed undoes both after every test, so the order of tests does not matter.
 * History rows are comma-separated: yyMMdd, open, high, low, close, volume.
 */
package st.st.com.production.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import standin.PortalServer;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.StockActivity;
import st.st.com.production.StocksActivity;
import st.st.com.production.TestUtil;
import st.st.com.production.bean.StockBean;
import st.st.com.production.fragment.KLineFragment;
import st.st.com.production.fragment.StockFragment;
import st.st.com.production.utils.NotificationUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share quote, price-history tabs, point detail and the coupled K-line charts, on the feed stand-in. */
@RunWith(StandInTestRunner.class)
public class StocksTest {
    /**
     * Quote values are coloured by direction: red for a rise, green for a fall. GREY is the colour
     * expected on the neutral fields Open, High and Low.
     */
    private static final int RED = Color.rgb(211, 74, 88);
    private static final int GREEN = Color.rgb(110, 190, 102);
    private static final int GREY = Color.rgb(230, 230, 230);
    /**
     * The JVM's default selector, captured once when the class loads, so tests that replace it can
     * be undone and so the delaying selector can fall back to it.
     */
    private static final ProxySelector PROXY = ProxySelector.getDefault();

    /**
     * Clears the property before the reset so that PortalServer reloads its default data rather
     * than the temporary file from sharePrice.
     */
    @After
    public void restoreFeed() {
        System.clearProperty("standin.data");
        PortalServer.reset();
        ProxySelector.setDefault(PROXY);
    }

    /**
     * A notification bundle whose content type is "stock" must start StocksActivity from whatever
     * activity handles the click.
     */
    @Test
    public void stockNotificationOpensTheStockScreen() throws Exception {
        StockActivity from = Robolectric.buildActivity(StockActivity.class).setup().get();
        Bundle push = new Bundle();
        push.putString("notify_title", "Share price");
        push.putString("notify_body", "ST Engineering closed higher");
        push.putString("notify_content_type", "stock");
        NotificationUtil.clickNotify(from, push);
        assertEquals(StocksActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode lets the TextView lay out real text, which the line-count and ellipsis
     * checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteShowsNameAndRiseInRed() throws Exception {
        // A steady climb from 3.05 to 3.86 over one year with zero volatility. The last close is
        // therefore 3.86, and the day's change is a small positive amount of a few thousandths.
        sharePrice(3.05, 3.86);
        StocksActivity a = open();
        TextView message = a.findViewById(R.id.stock_text_message);
        TestUtil.waitFor(() -> message.getText().length() > 0);
        assertEquals("ST Engineering", ((TextView) a.findViewById(R.id.stock_text_title)).getText().toString());
        String line = message.getText().toString();
        assertTrue(line, line.matches("Last:3\\.860?   Change:\\+0\\.00\\d   Change\\(%\\):\\+0\\.\\d+"
                + "   Open:3\\.8\\d*   YesterdayClose:3\\.8\\d*   High:3\\.8\\d*   Low:3\\.8\\d*   BuyVolume\\(000\\):\\d+   SellVolume\\(000\\):\\d+"));
        // Last, Change and Change(%) follow the direction of the move. Open and Low stay grey.
        assertArrayEquals(new int[] {RED, RED, RED, GREY, GREY}, colours(message, "Last:", "Change:", "Change(%):", "Open:", "Low:"));
        // the whole line shows, wrapped with no ellipsis, and the chart keeps the room below it
        shadowOf(Looper.getMainLooper()).idle();
        Layout layout = message.getLayout();
        assertTrue(layout.getLineCount() > 1);
        assertEquals(0, layout.getEllipsisCount(layout.getLineCount() - 1));
        assertTrue(a.findViewById(R.id.stock_kLineContent).getHeight() > message.getHeight());
    }

    @Test
    public void fallIsGreen() throws Exception {
        sharePrice(3.86, 3.05);
        TextView message = open().findViewById(R.id.stock_text_message);
        TestUtil.waitFor(() -> message.getText().length() > 0);
        // The mirror of the rising case: the run falls from 3.86 to 3.05, so the signs are
        // negative and the coloured fields turn green.
        assertTrue(message.getText().toString(), message.getText().toString().matches("Last:3\\.050?   Change:-0\\.00\\d+   Change\\(%\\):-0\\.\\d+   Open.*"));
        assertArrayEquals(new int[] {GREEN, GREEN, GREEN, GREY}, colours(message, "Last:", "Change:", "Change(%):", "High:"));
    }

    @Test
    public void feedDownKeepsTheLayoutText() throws Exception {
        // Every connection goes through a proxy at localhost port 1, so all feed requests fail.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        StocksActivity a = open();
        // Gives the failing background requests time to return before the main looper is drained.
        Thread.sleep(500);
        TestUtil.waitFor(() -> true);
        assertEquals("Share Price", ((TextView) a.findViewById(R.id.stock_text_title)).getText().toString());
        // With no quote, the screen keeps the title from its layout and an empty message line.
        assertEquals("", ((TextView) a.findViewById(R.id.stock_text_message)).getText().toString());
        assertNull(chart(a, 0).getData());
        // every tab can still be chosen, and shows an empty chart
        TabLayout tabs = a.findViewById(R.id.stock_tabLayout);
        // Tab 0 was checked above. Each remaining tab must still be selectable without data and
        // must show a null chart.
        for (int t = 1; t < 7; t++) {
            tabs.getTabAt(t).select();
            TestUtil.waitFor(() -> true);
            assertNull(chart(a, t).getData());
        }
    }

    @Test
    public void rowsReachTheTabsOnlyWhenTheDownloadHandsThemOver() throws Exception {
        // the quote feed is down, and the history download waits until the screen is up
        CountDownLatch screenUp = new CountDownLatch(1);
        // Requests under /services1/ (the quote feed) fail at once. Every other request blocks in
        // select() until the latch opens, so the history download cannot deliver rows before the
        // activity is set up.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getPath().startsWith("/services1/")) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
                }
                try {
                    screenUp.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return PROXY.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        StocksActivity a = open();
        screenUp.countDown();
        // the download has parsed the rows and posted them, and the main thread has not run yet
        long end = System.currentTimeMillis() + 10000;
        // Sleeps until the main looper has a pending message, which is the download posting its
        // parsed rows. The 10-second limit stops a hang if nothing is ever posted.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        TabLayout tabs = a.findViewById(R.id.stock_tabLayout);
        // Tab 6 is selected while the posted rows are still queued, so it must show no data yet.
        tabs.getTabAt(6).select();
        assertNull(chart(a, 6).getData());
        TestUtil.waitFor(() -> chart(a, 0).getData() != null);
        // Selecting another tab and then returning makes tab 6 draw again after the rows arrived.
        // Tab 6 covers the whole history, so its entry count equals the number of feed lines.
        tabs.getTabAt(5).select();
        tabs.getTabAt(6).select();
        assertEquals(feed().size(), chart(a, 6).getData().getLineData().getEntryCount());
    }

    @Test
    public void onlyTheChosenTabsChartShowsAlsoAfterARestart() throws Exception {
        // The controller is kept so that recreate() can run the activity through a configuration
        // change.
        ActivityController<StocksActivity> c = Robolectric.buildActivity(StocksActivity.class).setup();
        TestUtil.waitFor(() -> chart(c.get(), 0).getData() != null);
        assertShown(c.get(), 0);
        c.recreate();
        StocksActivity a = c.get();
        TestUtil.waitFor(() -> true);
        // Exactly seven fragments after a restart shows that the restored tab fragments are
        // reused, not added a second time.
        assertEquals(7, fragments(a).size());
        TestUtil.waitFor(() -> chart(a, 0).getData() != null);
        assertShown(a, 0);
        ((TabLayout) a.findViewById(R.id.stock_tabLayout)).getTabAt(4).select();
        TestUtil.waitFor(() -> true);
        assertShown(a, 4);
    }

    @Test
    public void volumeBarsStayOnTheChart() throws Exception {
        // The volume axis starts at 20 before any rows are set.
        StocksActivity a = openWithHistory();
        CombinedChart chart = chart(a, 0);
        assertEquals(20f, chart.getAxisRight().getAxisMaximum(), 0f);
        StockFragment day = (StockFragment) fragments(a).get(0);
        // a share at 100 draws its last bar 25 high
        day.setData(rows("2000000", "3000000", "2400000"), 0);
        // A tallest bar of 25 is above the starting maximum of 20, so the right axis must grow to
        // hold it.
        assertTrue(chart.getAxisRight().getAxisMaximum() >= chart.getData().getBarData().getDataSetByIndex(0).getYMax());
        // a last day without trades keeps the other bars
        day.setData(rows("2000000", "3000000", "0"), 0);
        BarDataSet bars = chart.getData().getBarData().getDataSetByIndex(0);
        // Heights keep the ratio of the volumes: 3000000 draws 25 and 2000000 draws 25 × 2/3 =
        // 16.67. The zero-volume day draws 0 instead of distorting the others.
        assertArrayEquals(new float[] {50 / 3f, 25, 0}, new float[] {bars.getEntryForIndex(0).getY(),
                bars.getEntryForIndex(1).getY(), bars.getEntryForIndex(2).getY()}, 0.01f);
    }

    @Test
    public void eachTabShowsItsPeriodWithItsDateLabels() throws Exception {
        StocksActivity a = openWithHistory();
        List<String> rows = feed();
        // Start cutoffs per tab, in yyMMdd. Tabs 0 and 1 use fixed row counts instead, tabs 2 to 5
        // go back one month, three months, one year and five years, and tab 6 takes the full
        // history.
        String[] cut = {null, null, cutoff(Calendar.MONTH, 1), cutoff(Calendar.MONTH, 3), cutoff(Calendar.YEAR, 1),
                cutoff(Calendar.YEAR, 5), "000000"};
        TabLayout tabs = a.findViewById(R.id.stock_tabLayout);
        // Tab 0 is visited last so that returning to the first tab is also covered.
        for (int t : new int[] {1, 2, 3, 4, 5, 6, 0}) {
            tabs.getTabAt(t).select();
            TestUtil.waitFor(() -> true);
            // Tab 0 shows the last three rows and tab 1 the last five. The other tabs start at row
            // 0 and are moved forward by the loop below.
            int first = t == 0 ? rows.size() - 3 : t == 1 ? rows.size() - 5 : 0;
            // Moves first to the latest row dated on or before the cutoff. For example, with a
            // cutoff one month back, first stops on the last row not after that day, so the chart
            // begins there. Same-width yyMMdd strings compare as text in date order.
            while (cut[t] != null && first + 1 < rows.size() && rows.get(first + 1).substring(0, 6).compareTo(cut[t]) <= 0) {
                first++;
            }
            CombinedChart chart = chart(a, t);
            String tab = tabs.getTabAt(t).getText().toString();
            assertEquals(tab, rows.size() - first, chart.getData().getLineData().getEntryCount());
            // The last line entry must hold the close (column 4) of the newest row.
            assertEquals(tab, Float.valueOf(rows.get(rows.size() - 1).split(",")[4]),
                    chart.getData().getLineData().getDataSets().get(0).getEntryForIndex(rows.size() - first - 1).getY(), 0f);
            // Tabs 0 to 3 label the axis by day, tabs 4 to 6 by month only.
            String format = t < 4 ? "dd MMMM yy" : "MMMM yy";
            XAxis x = chart.getXAxis();
            assertEquals(tab, date(rows.get(first), format), x.getValueFormatter().getFormattedValue(x.getAxisMinimum(), x));
            assertEquals(tab, date(rows.get(rows.size() - 1), format), x.getValueFormatter().getFormattedValue(x.getAxisMaximum(), x));
            // Only the selected tab's fragment may be visible.
            for (int other = 0; other < 7; other++) {
                assertEquals(tab, other != t, fragments(a).get(other).isHidden());
            }
        }
    }

    @Test
    public void tappedPointShowsItsDetailForFourSeconds() throws Exception {
        StocksActivity a = openWithHistory();
        View panel = a.findViewById(R.id.stock_layout_mask);
        assertEquals(View.GONE, panel.getVisibility());
        // onto the middle point of the 3d chart, the one shown
        View stack = a.findViewById(R.id.stock_kLineContent);
        float x = chart(a, 0).getViewPortHandler().getContentRect().centerX();
        touch(stack, MotionEvent.ACTION_DOWN, x);
        touch(stack, MotionEvent.ACTION_UP, x);
        List<String> rows = feed();
        String[] row = rows.get(rows.size() - 2).split(",");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(date(row[0], "dd/MMMM/yyyy"), text(a, R.id.stock_text_date));
        // Panel fields in the order open, close, high, low, volume, which is row columns 1, 4, 2,
        // 3 and 5.
        assertEquals(row[1] + row[4] + row[2] + row[3] + row[5], text(a, R.id.stock_marker_text_open)
                + text(a, R.id.stock_marker_text_close) + text(a, R.id.stock_marker_text_high)
                + text(a, R.id.stock_marker_text_low) + text(a, R.id.stock_marker_text_vloume));
        // Still visible at 3990 ms and gone at 4010 ms, so the panel hides four seconds after the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3990));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void anotherTapRestartsTheFourSeconds() throws Exception {
        StocksActivity a = openWithHistory();
        View panel = a.findViewById(R.id.stock_layout_mask);
        chart(a, 0).highlightValue(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Second highlight at 3 s, on index 2, the newest of the three rows on tab 0. The panel
        // then survives 3 more seconds (6 s after the first tap) and is gone after 4, so the
        // timeout counts from the latest tap.
        chart(a, 0).highlightValue(2, 0);
        List<String> rows = feed();
        assertEquals(date(rows.get(rows.size() - 1), "dd/MMMM/yyyy"), text(a, R.id.stock_text_date));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        StocksActivity a = open();
        a.findViewById(R.id.stock_image_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void kLineCandlesAndVolumeMoveTogether() throws Exception {
        // KLineFragment is placed in a bare StockActivity so that it can be checked apart from the
        // tabbed screen.
        StockActivity a = Robolectric.buildActivity(StockActivity.class).setup().get();
        KLineFragment kline = KLineFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, kline).commitNow();
        // The charts need a laid-out size before dragging can move the viewport.
        TestUtil.waitFor(() -> kline.getView().getHeight() > 0);
        List<StockBean> data = new ArrayList<>();
        for (String line : feed()) {
            data.add(new StockBean(line));
        }
        kline.setData(data, 0);
        // Lets the delayed chart setup that follows setData run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        CombinedChart candles = kline.getView().findViewById(R.id.kline_combinedchart);
        BarChart volume = kline.getView().findViewById(R.id.kline_barchart);
        assertEquals(data.size(), candles.getData().getCandleData().getEntryCount());
        assertEquals(data.size(), volume.getData().getEntryCount());
        float before = candles.getViewPortHandler().getTransX();
        drag(candles, 300);
        // Dragging 300 px must actually pan the candle chart, by more than 1 px of translation.
        assertNotEquals(before, candles.getViewPortHandler().getTransX(), 1f);
        // Panning one chart must copy its scale and translation to the other, in both directions.
        assertArrayEquals(xView(candles), xView(volume), 0.01f);
        drag(volume, -150);
        assertArrayEquals(xView(volume), xView(candles), 0.01f);
    }

    // ---- helpers ----

    /** Three days of a share at 100, with the given volumes. */
    private static List<StockBean> rows(String... volumes) {
        List<StockBean> rows = new ArrayList<>();
        for (int i = 0; i < volumes.length; i++) {
            // Columns are open 99.5, high 101, low 99, close 100, then the given volume. The date
            // keys come from a fixed prefix with 2, 3, 4 appended, so they rise in order.
            rows.add(new StockBean("24010" + (i + 2) + ",99.5,101,99,100," + volumes[i]));
        }
        return rows;
    }

    /**
     * Checks that exactly the given tab's fragment is visible and all six others are hidden.
     */
    private static void assertShown(StocksActivity a, int tab) {
        for (int other = 0; other < 7; other++) {
            assertEquals(other != tab, fragments(a).get(other).isHidden());
        }
    }

    private static StocksActivity open() {
        return Robolectric.buildActivity(StocksActivity.class).setup().get();
    }

    private static StocksActivity openWithHistory() throws Exception {
        StocksActivity a = open();
        TestUtil.waitFor(() -> chart(a, 0).getData() != null);
        return a;
    }

    /** The feed's share price made a steady run over the last year from first to last close. */
    private static void sharePrice(double first, double last) throws Exception {
        // Reads the stub data from the working directory and changes only the sharePrice block.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/portal-data.json")), StandardCharsets.UTF_8));
        data.getJSONObject("sharePrice").put("firstClose", first).put("lastClose", last).put("dailyVolatility", 0).put("years", 1);
        File file = File.createTempFile("stock-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", file.getPath());
        // The reset makes PortalServer reload from the new file.
        PortalServer.reset();
    }

    /** The feed's history lines, oldest first. */
    private static List<String> feed() throws Exception {
        // Fetches the same history the app downloads, through the current default proxy selector.
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.sgx.com/services/chartapplet/chartdata/STENGG.dat").build()).execute().body().string();
        List<String> rows = new ArrayList<>();
        // Lines are separated by CRLF. A body ending in CRLF gives no trailing empty row, because
        // split drops trailing empty strings.
        for (String line : body.split("\r\n")) {
            rows.add(line);
        }
        return rows;
    }

    private static String cutoff(int field, int amount) {
        // Today moved back by the given amount, in the yyMMdd form of the row keys.
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return new SimpleDateFormat("yyMMdd", Locale.US).format(c.getTime());
    }

    private static String date(String row, String format) throws Exception {
        // Reformats a row's leading yyMMdd key in English month names, as the screen does.
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new SimpleDateFormat("yyMMdd", Locale.US).parse(row.substring(0, 6)));
    }

    private static List<Fragment> fragments(StocksActivity a) {
        return a.getSupportFragmentManager().getFragments();
    }

    private static CombinedChart chart(StocksActivity a, int tab) {
        // Fragment order in the manager matches tab order, so index t is tab t.
        return fragments(a).get(tab).getView().findViewById(R.id.stock_combind_chart);
    }

    private static String text(StocksActivity a, int id) {
        // The point-detail views are looked up in the first tab fragment's view.
        return ((TextView) fragments(a).get(0).getView().findViewById(id)).getText().toString();
    }

    /** The colour of the value after each label in the quote line. */
    private static int[] colours(TextView message, String... labels) {
        Spanned text = (Spanned) message.getText();
        int[] colours = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Points at the first character of the value just after the label. The
            // ForegroundColorSpan covering it supplies the colour, and [0] means the value must
            // carry one.
            int at = text.toString().indexOf(labels[i]) + labels[i].length();
            colours[i] = text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
        }
        return colours;
    }

    private static void touch(View v, int action, float x) {
        // A single-pointer event at the view's vertical middle, with no modifier keys.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(View chart, float dx) {
        // Starts at the horizontal centre and moves in two steps, half then full, so the chart
        // sees a real drag and not a tap.
        float x = chart.getWidth() / 2f;
        touch(chart, MotionEvent.ACTION_DOWN, x);
        touch(chart, MotionEvent.ACTION_MOVE, x + dx / 2);
        touch(chart, MotionEvent.ACTION_MOVE, x + dx);
        touch(chart, MotionEvent.ACTION_UP, x + dx);
    }

    private static float[] xView(BarLineChartBase<?> chart) {
        // Horizontal zoom and pan of a chart, compared between the coupled K-line charts.
        return new float[] {chart.getViewPortHandler().getScaleX(), chart.getViewPortHandler().getTransX()};
    }
}
