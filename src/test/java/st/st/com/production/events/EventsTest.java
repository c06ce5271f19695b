package st.st.com.production.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liferay.mobile.screens.web.WebScreenlet;
import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import st.st.com.production.EventDetailActivity;
import st.st.com.production.EventsViewActivity;
import st.st.com.production.NewViewActivity;
import st.st.com.production.R;
import st.st.com.production.SBAActivity;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.UserfulViewActivity;
import st.st.com.production.adapter.SBATabletAdapter;
import st.st.com.production.bean.EventBean;
import st.st.com.production.bean.SBABean;
import st.st.com.production.controler.ItemControl;
import st.st.com.production.fragment.MainMenu1;
import st.st.com.production.fragment.MainMenu2;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.NewsItemActivity;
import st.st.com.production.utils.NotificationUtil;
import st.st.com.production.utils.TimeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events, Announcements, In the News, Useful Links, SBA links and Event detail, on the stand-ins. */
@RunWith(StandInTestRunner.class)
public class EventsTest {

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in with the default account.
        TestUtil.signIn();
    }

    @Test
    public void eventsTileLoadsGroupCalendarAndMenuSwitchesSite() throws Exception {
        EventsViewActivity a = start(EventsViewActivity.class, tapTile(new MainMenu1(), ItemControl.ITEM_EVENT));
        waitForPage(a, "/group/st-engineering-group/events");
        // Site names are compared with their trailing space.
        assertEquals("ST Engineering ", title(a));
        WebView web = webView(a);
        // Fires the client's page-finished callback by hand, as a completed load would, and checks
        // that it closes the wait dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // tap idles the looper afterwards, so ButterKnife's gate is open again for the next tap in
        // this test.
        tap(a.findViewById(R.id.menu));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView sites = menu.getContentView().findViewById(R.id.sba_menu_recycler);
        // only the sites below the "sba.st-engineering-group.groupid" group
        assertEquals("[ST Engineering , ST Aerospace , ST Electronics ]", rows(sites).toString());
        // Choosing a site must close the popup, retitle the screen and load that site's calendar.
        tapRow(sites, "ST Aerospace");
        assertFalse(menu.isShowing());
        assertEquals("ST Aerospace ", title(a));
        waitForPage(a, "/group/st-aerospace/events");
    }

    @Test
    public void eventPushOpensTheCalendarOfItsGroup() throws Exception {
        // A push carrying a site id opens that site's calendar directly, without any error toast.
        EventsViewActivity a = start(EventsViewActivity.class, tapPush("event", "30102"));
        waitForPage(a, "/group/st-aerospace/events");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventPushForASiteWithoutCalendarSaysInvalidGroup() throws Exception {
        // For this id the calendar lookup fails, so the screen must toast, close its wait dialog
        // and load no page.
        EventsViewActivity a = start(EventsViewActivity.class, tapPush("event", "20195"));
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.invalid_id_group), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void announcementsTileLoadsPageAndToolbarOpensSiteMenu() throws Exception {
        AnnoumentActivity a = start(AnnoumentActivity.class, tapTile(new MainMenu1(), ItemControl.ITEM_ANNOUNCEMENTS));
        waitForPage(a, "/group/st-engineering-group/announcements");
        tap(a.findViewById(R.id.toolbar));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tapRow((RecyclerView) menu.getContentView().findViewById(R.id.sba_menu_recycler), "ST Electronics");
        assertEquals("ST Electronics ", title(a));
        waitForPage(a, "/group/st-electronics/announcements");
    }

    @Test
    public void announcementsWithAnIdOpenThatSite() throws Exception {
        // An "id" extra alone picks the site, with no tile or push in between.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnnoumentActivity.class).putExtra("id", "30103");
        waitForPage(start(AnnoumentActivity.class, i), "/group/st-electronics/announcements");
    }

    @Test
    public void newsListsLastYearsArticlesAndOpensOne() throws Exception {
        NewViewActivity a = start(NewViewActivity.class, tapTile(new MainMenu1(), ItemControl.ITEM_NEWS));
        RecyclerView list = a.findViewById(R.id.list);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() > 0);
        String date = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        // The row reads title|date, because each row's visible texts are joined by "|".
        assertEquals("ST Engineering wins contract for smart port automation|" + date, rows(list).get(0));
        // Tapping a row opens the article inside the app with its title and link as extras.
        tapRow(list, "smart port");
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("News Details", item.getStringExtra("title"));
        assertEquals("http://www.news-portal.example/news/n106", item.getStringExtra("url"));
    }

    @Test
    public void newsOlderThanAYearIsLeftOut() throws Exception {
        NewViewActivity a = start(NewViewActivity.class, tapPush("news-release", null));
        RecyclerView list = a.findViewById(R.id.list);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> rows = rows(list);
        assertEquals(5, rows.size());
        assertFalse(rows.toString().contains("archive"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void usefulLinksOnATabletShowTwoColumnsAndOpenOutside() throws Exception {
        UserfulViewActivity a = start(UserfulViewActivity.class, tapTile(new MainMenu2(), ItemControl.ITEM_LINKS));
        RecyclerView list = a.findViewById(R.id.list);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(14, rows(list).size());
        tapRow(list, "Health Promotion Board");
        Intent view = shadowOf(a).getNextStartedActivity();
        // Useful links open outside the app through a VIEW intent carrying the link as data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.hpb.gov.sg/"), view.getData());
    }

    @Test
    public void sbaToolbarOpensTheUsersSites() throws Exception {
        SBAActivity a = start(SBAActivity.class, new Intent(RuntimeEnvironment.getApplication(), SBAActivity.class));
        // The dialog shown after start is the wait dialog; once it is hidden, the user's sites
        // have loaded.
        Dialog wait = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> !wait.isShowing());
        tap(a.findViewById(R.id.toolbar));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        List<String> sites = rows((RecyclerView) menu.getContentView().findViewById(R.id.sba_menu_recycler));
        assertTrue(sites.toString(), sites.contains("ST Aerospace ") && sites.contains("ST Community"));
    }

    @Test
    public void sbaTabletGroupWithoutLinksExpandsToNoRows() throws Exception {
        // A bare Activity hosts the adapter, so the test doesn't depend on any app screen.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, List<SBABean>> links = new HashMap<>();
        links.put("Policies", new ArrayList<>());
        ExpandableListView list = new ExpandableListView(a);
        list.setAdapter(new SBATabletAdapter(a, Arrays.asList(new SBABean("Policies", null)), links));
        a.setContentView(list);
        // A click at position 0 expands the only group; measure and layout are needed before the
        // list reports its row count.
        list.performItemClick(null, 0, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.isGroupExpanded(0));
        // One row means only the group header: an empty link list expands to no child rows.
        assertEquals(1, list.getCount());
    }

    @Test
    public void eventDetailShowsTheEventAndItsResource() throws Exception {
        // The bean is built from an empty object, so only the fields set below are filled.
        EventBean event = new EventBean(new JSONObject());
        event.setTitleCurrentValue("Town hall");
        event.setStartTime(1767000000000L);
        event.setEndTime(1767003600000L);
        event.setLocation("Auditorium A");
        event.setDescriptionCurrentValue("<p>Quarterly</p>");
        event.setCalendarResourceId("90002");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("event", event);
        EventDetailActivity a = start(EventDetailActivity.class, i);
        assertEquals("Town hall", text(a, R.id.event_detail_text_title));
        // Times are compared with TimeUtil's own formatting, which keeps the test independent of
        // the time zone.
        assertEquals(TimeUtil.converTimeInCal(1767000000000L), text(a, R.id.event_detail_text_start_time));
        assertEquals(TimeUtil.converTimeInCal(1767003600000L), text(a, R.id.event_detail_text_end_time));
        assertEquals("Auditorium A", text(a, R.id.event_detail_text_location));
        WebView description = a.findViewById(R.id.event_detail_text_description);
        assertEquals("<p>Quarterly</p>", shownHtml(description));
        TestUtil.waitFor(() -> "Auditorium A".equals(text(a, R.id.event_detail_text_resources)));
    }

    @Test
    public void eventDescriptionWithHashAndPercentIsShownWhole() throws Exception {
        // "#" and "%" are what a data: URL cuts or unescapes, so the whole string showing proves
        // the HTML reached the WebView intact.
        String html = "<p style=\"color:#c00000\">100% booked, see the <a href=\"#agenda\">agenda</a></p>";
        EventBean event = new EventBean(new JSONObject());
        event.setDescriptionCurrentValue(html);
        event.setCalendarResourceId("90002");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("event", event);
        EventDetailActivity a = start(EventDetailActivity.class, i);
        assertEquals(html, shownHtml((WebView) a.findViewById(R.id.event_detail_text_description)));
    }

    /** The events calendar (its group id lookup) and SBA (its sites) with the portal down: each ends the wait and says why. */
    @Test
    public void siteScreensWithThePortalDownEndTheWaitAndSaySo() throws Exception {
        // The current value is kept so the finally block can put it back, or clear it if there was
        // none.
        String server = System.getProperty("liferay.server");
        System.setProperty("liferay.server", "http://localhost:9/");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(EventsViewActivity.class, SBAActivity.class)) {
                // The toast shadow is reset per screen, so each check sees only that screen's
                // message.
                ShadowToast.reset();
                start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
                Dialog wait = ShadowDialog.getLatestDialog();
                TestUtil.waitFor(() -> !wait.isShowing());
                assertNotNull(screen.getSimpleName(), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            if (server == null) {
                System.clearProperty("liferay.server");
            } else {
                System.setProperty("liferay.server", server);
            }
        }
    }

    @Test
    public void eventsCalendarPageThatFailsEndsTheWaitAndSaysSo() throws Exception {
        EventsViewActivity a = start(EventsViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventsViewActivity.class));
        waitForPage(a, "/group/st-engineering-group/events");
        WebView web = webView(a);
        // Reports a refused connection through the client, as a failed load would.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", web.getUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.loading_url_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Offline, a feed that is no XML and an article without its date: each ends the wait and says the news failed. */
    @Test
    public void newsThatCannotBeReadEndsTheWaitAndSaysSo() throws Throwable {
        // The three cases, in order: no server (offline), XML with an unclosed element, and an
        // article with no release date.
        String[] feeds = {null, "<newsReleases><newsArticle><news_title>Unclosed</news_title></newsReleases>",
                "<newsReleases><newsArticle><news_title>Undated</news_title></newsArticle></newsReleases>"};
        for (String feed : feeds) {
            ShadowToast.reset();
            withNewsFeed(feed, () -> {
                NewViewActivity a = start(NewViewActivity.class, tapPush("news-release", null));
                Dialog wait = ShadowDialog.getLatestDialog();
                TestUtil.waitFor(() -> !wait.isShowing());
                // The feed is the assertion message, so a failure names the case that broke.
                assertEquals(feed, a.getString(R.string.loading_url_fail), ShadowToast.getTextOfLatestToast());
            });
        }
    }

    @Test
    public void newsFeedWithOneArticleListsIt() throws Throwable {
        // An article dated yesterday, in the feed's yyyyMMdd form followed by a time, lies well
        // inside the last year.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
        withNewsFeed("<newsReleases><newsArticle><news_title>Only news</news_title><news_release_date>" + day
                + "T09:00:00</news_release_date><news_link>http://www.news-portal.example/news/n1</news_link>"
                + "</newsArticle></newsReleases>", () -> {
            NewViewActivity a = start(NewViewActivity.class, tapPush("news-release", null));
            RecyclerView list = a.findViewById(R.id.list);
            TestUtil.waitFor(() -> list.getAdapter().getItemCount() > 0);
            assertTrue(rows(list).toString(), rows(list).get(0).startsWith("Only news|"));
        });
    }

    // ---- as a user would: home tiles, push taps, list rows ----

    private static AppCompatActivity home() {
        // The theme is set before setup(), because AppCompatActivity needs an AppCompat theme by
        // the time it creates its views.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        return c.setup().get();
    }

    /** Taps the tile of that name on a home page (MainMenu1/MainMenu2) and gives the intent it started. */
    private static Intent tapTile(Fragment page, String name) {
        AppCompatActivity home = home();
        // commitNow attaches the fragment at once, so its view and menu list exist before the tap.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        tapRow((RecyclerView) page.getView().findViewById(R.id.main_menu_recycler), name);
        // This is the intent the tile's click started, or null if it started none.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps a push notification of that content type, as the notification list does. */
    private static Intent tapPush(String type, String id) {
        AppCompatActivity home = home();
        Bundle b = new Bundle();
        b.putString("notify_title", "News");
        b.putString("notify_body", "Something happened");
        b.putString("notify_content_type", type);
        b.putString("notify_content_id", id);
        // The bundle carries the same keys a delivered notification does, so clickNotify picks the
        // screen and id from them.
        NotificationUtil.clickNotify(home, b);
        return shadowOf(home).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails with the actual target when the tap opened a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows of a list as the adapter binds them, each row's texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // Rows come from freshly bound holders rather than the laid-out children, so every
        // position is seen whatever fits on screen.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(texts(row(list, i).itemView));
        }
        return out;
    }

    private static void tapRow(RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i).itemView;
            // The first row whose joined text contains the words is clicked; its listeners are the
            // ones set while binding.
            if (texts(row).contains(words)) {
                row.performClick();
                return;
            }
        }
        // The message lists every row, so a renamed or missing entry is easy to spot.
        throw new AssertionError("no row with " + words + " in " + rows(list));
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A new holder for each position avoids sharing state between rows that are read one after
        // another.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Hidden TextViews count as empty; visibility is checked only on TextViews, not on
            // their parent groups.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // "|" goes only between non-empty parts: children "A", "" and "B" give "A|B", and
            // views that are neither kind give "".
            sb.append(sb.length() > 0 && !t.isEmpty() ? "|" : "").append(t);
        }
        return sb.toString();
    }

    /** A tap on a ButterKnife-bound view; idling lets its debouncer (static, shared by every test) take taps again. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(Activity a) {
        return text(a, R.id.toolbar_title);
    }

    private static WebView webView(Activity a) {
        return ((WebScreenlet) a.findViewById(R.id.web_screenlet)).getWebView();
    }

    /** The HTML a WebView shows: loadData's data is read as a data: URL, so "#" ends it and "%" escapes. */
    private static String shownHtml(WebView web) {
        if (shadowOf(web).getLastLoadDataWithBaseURL() != null) {
            return shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        // Without a base URL the data is cut at the first "#" and percent-decoded, as a data: URL
        // would be; for example "a%25b#c" shows as "a%b".
        return Uri.decode(shadowOf(web).getLastLoadData().data.split("#", -1)[0]);
    }

    /** Runs the body with the outside feeds answered by a server giving that XML, or with none (offline) for null. */
    private static void withNewsFeed(String xml, ThrowingRunnable body) throws Throwable {
        // Port 0 gives an unused loopback port; every path returns the given XML with status 200.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/", ex -> {
            byte[] b = xml.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        feed.start();
        String proxyPort = System.getProperty("http.proxyPort");
        // The app's feeds go out through the JVM proxy, so moving the proxy port sends them to
        // this server; for null the proxy moves to a port with no server behind it.
        System.setProperty("http.proxyPort", xml == null ? "9" : String.valueOf(feed.getAddress().getPort()));
        // Pooled OkHttp connections still go to the old proxy, so they are dropped and the next
        // request connects anew through the new port.
        ConnectionPool.getDefault().evictAll();
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            feed.stop(0);
        }
    }

    /** Waits until the screenlet's WebView was asked for the portal page at that path (through the login redirect). */
    private static void waitForPage(Activity a, String path) throws Exception {
        TestUtil.waitFor(() -> {
            String url = shadowOf(webView(a)).getLastLoadedUrl();
            // The screenlet opens portal pages through the login URL with the page as redirect;
            // decoding makes the escaped path comparable.
            return url != null && Uri.decode(url).endsWith("c/portal/login?redirect=" + path);
        });
    }
}
