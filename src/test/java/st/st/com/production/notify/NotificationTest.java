/*
 * Tests push notifications from receipt to display and routing. PushReceiver starts
 * PushReceiver.PushService, which stores a NotifyBean in NotifyBeanDao and posts a system
 * notification whose tap intent targets NotifyClickActivity. Further tests cover which pushes are
 * dropped, where a tap goes depending on sign-in, NotificationUtil.clickNotify's mapping from
 * content type to screen, and the inbox screen's ordering, refresh, item click, clear-all and
 * detail pop-up. setUp signs out and captures the application and the DAO used by the push,
 * notifications and store helpers. The notify helper builds the tap extras with a fixed title
 * "Hello".
 */
package st.st.com.production.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import st.st.com.production.EServiceActivity;
import st.st.com.production.EventsViewActivity;
import st.st.com.production.FeedbackActivity;
import st.st.com.production.LaunchActivity;
import st.st.com.production.NewViewActivity;
import st.st.com.production.NotificationViewActivity;
import st.st.com.production.NotifyClickActivity;
import st.st.com.production.PeopleFinderActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.StocksActivity;
import st.st.com.production.TestUtil;
import st.st.com.production.UserfulViewActivity;
import st.st.com.production.adapter.NotificationAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.greendao.NotifyBeanDao;
import st.st.com.production.receiver.PushReceiver;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.BrandHarmonisationActivity;
import st.st.com.production.urlactivity.CEOActivity;
import st.st.com.production.urlactivity.HelpDeskActivity;
import st.st.com.production.urlactivity.LearnHubWebActivity;
import st.st.com.production.urlactivity.PolicyHubActivity;
import st.st.com.production.urlactivity.SearchActivity;
import st.st.com.production.urlactivity.UrlActivity;
import st.st.com.production.urlactivity.VideoActivity;
import st.st.com.production.utils.NotificationUtil;
import st.st.com.production.utils.SaveValueToShared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class NotificationTest {

    /**
     * Context for the receiver, preferences and the notification manager shadow.
     */
    private Application app;
    /**
     * Reads what the push service stored and seeds the inbox; fetched again from the application's
     * DAO session in every setUp.
     */
    private NotifyBeanDao dao;

    @Before
    public void setUp() {
        TestUtil.signOut();
        app = RuntimeEnvironment.getApplication();
        dao = STApplication.getInstances().getDaoSession().getNotifyBeanDao();
    }

    @Test
    public void incomingPushIsStoredAndNotifiedWithItsTarget() throws Exception {
        // The body arrives under "body2" and must come back from getBody; content-type and
        // content-id become the tap target.
        push(new JSONObject().put("title", "Town hall").put("body2", "Friday 3pm")
                .put("content-type", "event").put("content-id", "st-aerospace").put("priority", "1"));
        // Storing and notifying finish asynchronously, so each is polled for separately before it
        // is checked.
        TestUtil.waitFor(() -> dao.loadAll().size() == 1);
        NotifyBean stored = dao.loadAll().get(0);
        assertEquals("Town hall", stored.getTitle());
        assertEquals("Friday 3pm", stored.getBody());
        assertEquals("event", stored.getContentType());
        assertEquals("st-aerospace", stored.getContentId());

        TestUtil.waitFor(() -> notifications().size() == 1);
        // getSavedIntent gives the intent inside the notification's PendingIntent, which is what a
        // tap would deliver.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotifyClickActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Town hall", tap.getStringExtra("notify_title"));
        assertEquals("event", tap.getStringExtra("notify_content_type"));
        assertEquals("st-aerospace", tap.getStringExtra("notify_content_id"));

        // A second push must add a second notification instead of replacing the first; the loop
        // then checks that neither PendingIntent was cancelled and that each still carries its own
        // title, so the two taps do not share one intent.
        push(new JSONObject().put("title", "Canteen").put("body2", "Closed today").put("content-type", "app"));
        TestUtil.waitFor(() -> notifications().size() == 2);
        for (Notification shown : notifications()) {
            // Each shown notification must carry exactly one of the two titles.
            boolean first = "Town hall".equals(shown.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(!first, "Canteen".equals(shown.extras.getString(Notification.EXTRA_TITLE)));
            assertFalse(shadowOf(shown.contentIntent).isCanceled());
            assertEquals(first ? "Town hall" : "Canteen", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("notify_title"));
        }
    }

    @Test
    public void pushIsDroppedWhenSwitchedOffOrIncomplete() throws Exception {
        // Calling onPushNotification directly on a created service skips the receiver and runs
        // synchronously, so the counts below need no waiting.
        PushReceiver.PushService service = Robolectric.buildService(PushReceiver.PushService.class).create().get();
        // Four pushes: one without a body, one with an empty body, one sent while the
        // "notifycation" preference is false, and a complete one after it is set back to true;
        // only the last may be stored and shown.
        service.onPushNotification(new JSONObject().put("title", "No body"));
        service.onPushNotification(new JSONObject().put("title", "Empty").put("body2", ""));
        SaveValueToShared.saveDataToSharedpreference(app, "notifycation", false);
        service.onPushNotification(new JSONObject().put("title", "Off").put("body2", "switched off"));
        SaveValueToShared.saveDataToSharedpreference(app, "notifycation", true);
        service.onPushNotification(new JSONObject().put("title", "Last").put("body2", "kept"));

        assertEquals(1, dao.loadAll().size());
        assertEquals("Last", dao.loadAll().get(0).getTitle());
        assertEquals(1, notifications().size());
    }

    @Test
    public void tappedNotificationGoesToHomeWhenSignedInElseToLaunch() throws Exception {
        // A tap intent with no extras at all still goes to LaunchActivity.
        NotifyClickActivity bare = Robolectric.buildActivity(NotifyClickActivity.class,
                new Intent(app, NotifyClickActivity.class)).setup().get();
        assertEquals(LaunchActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());

        // Signed out, a tap is forwarded to LaunchActivity with its content type kept, so the
        // target can still be reached after login.
        Intent tap = new Intent(app, NotifyClickActivity.class).putExtras(notify("stock", null, null));
        NotifyClickActivity signedOut = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();
        Intent launch = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("stock", launch.getStringExtra("notify_content_type"));

        // Signed in, the same tap must send a "broad_notify_click" broadcast carrying the content
        // type; only the most recent broadcast is checked.
        TestUtil.signIn();
        Robolectric.buildActivity(NotifyClickActivity.class, tap).setup();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("broad_notify_click", last.getAction());
        assertEquals("stock", last.getStringExtra("notify_content_type"));
    }

    @Test
    public void clickNotifyRoutesEachContentType() throws Exception {
        // Draining the activity that sign-in started keeps it from being read as the first route's
        // result.
        shadowOf(TestUtil.signIn()).getNextStartedActivity();
        NotificationViewActivity from = Robolectric.buildActivity(NotificationViewActivity.class).setup().get();
        // Each row holds the content type, the expected activity, the expected "title" extra (null
        // where none is sent) and the expected "url" extra (null skips that check); for "url" the
        // title is the notification's own "Hello".
        Object[][] routes = {
                {"url", UrlActivity.class, "Hello", null},
                {"ceo-message", CEOActivity.class, "Leader's Perspectives", "ceo-message.webviewurl"},
                {"announcement", AnnoumentActivity.class, "Announcements", "announcement.webviewurl"},
                {"news-release", NewViewActivity.class, null, null},
                {"search-document", SearchActivity.class, "Search Documents", "documentsearch.webviewurl"},
                {"event", EventsViewActivity.class, null, null},
                {"staff-search", PeopleFinderActivity.class, null, null},
                {"stock", StocksActivity.class, null, null},
                {"helpdesk", HelpDeskActivity.class, "Contact HelpDesk", "helpdesk.webviewurl"},
                {"forum", FeedbackActivity.class, null, null},
                {"quick-link", UserfulViewActivity.class, null, null},
                {"learning-hub", LearnHubWebActivity.class, "Learning Hub", "learninghub.webviewurl"},
                {"corporate-video", VideoActivity.class, "Corporate Videos", "corporate-videos.webviewurl"},
                {"about-us", AboutUsActivity.class, "About Us", "aboutus.webviewurl"},
                {"eservices", EServiceActivity.class, "eServices", "eservice.webviewurl"},
                {"policy-hub", PolicyHubActivity.class, "Policy Hub", "policyhub.webviewurl"},
                {"brand-harmonisation", BrandHarmonisationActivity.class, "Brand Harmonisation", "brandharmonisation.webviewurl"},
        };
        for (Object[] route : routes) {
            // Every route receives the same relative url and id, yet the webview screens must send
            // their own url key, e.g. "helpdesk" sends "helpdesk.webviewurl".
            NotificationUtil.clickNotify(from, notify((String) route[0], "web/guest/news/1", "st-marine"));
            Intent next = shadowOf(from).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[2], next.getStringExtra("title"));
            if (route[3] != null) {
                assertEquals(route[3], next.getStringExtra("url"));
            }
        }
        // An absolute url passes through unchanged, while a relative path gets a base prefixed, so
        // only its ending "/web/guest/news/1" can be checked.
        NotificationUtil.clickNotify(from, notify("url", "http://intranet.example/a", null));
        assertEquals("http://intranet.example/a", shadowOf(from).getNextStartedActivity().getStringExtra("url"));
        NotificationUtil.clickNotify(from, notify("url", "web/guest/news/1", null));
        assertTrue(shadowOf(from).getNextStartedActivity().getStringExtra("url").endsWith("/web/guest/news/1"));
        // An event tap passes its content id as the "id" extra.
        NotificationUtil.clickNotify(from, notify("event", null, "st-marine"));
        assertEquals("st-marine", shadowOf(from).getNextStartedActivity().getStringExtra("id"));

        // Three taps that must start nothing: type "app", an event without an id, and an empty
        // type; one null check covers all three because none of them queued an intent.
        NotificationUtil.clickNotify(from, notify("app", null, null));
        NotificationUtil.clickNotify(from, notify("event", null, null));
        NotificationUtil.clickNotify(from, notify("", "x", "y"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void inboxListsNewestFirstRefreshesRoutesAndClearsAll() throws Exception {
        shadowOf(TestUtil.signIn()).getNextStartedActivity();
        // Inserted oldest first, so the list can only show "Newer" on top by sorting on time,
        // descending.
        store("Older", 1000L, "stock");
        store("Newer", 2000L, "news-release");
        NotificationViewActivity inbox = Robolectric.buildActivity(NotificationViewActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.list);
        // Rows are bound asynchronously, so the test waits until both are present.
        TestUtil.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Newer", title(list, 0));
        assertEquals("Older", title(list, 1));

        store("Newest", 3000L, "stock");
        // The refresh listener is read from SwipeRefreshLayout's private "mListener" field and
        // invoked directly, doing what a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(inbox.findViewById(R.id.srl))).onRefresh();
        TestUtil.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Newest", title(list, 0));

        // After the refresh row 1 is "Newer", of type news-release, so tapping it opens
        // NewViewActivity.
        list.getChildAt(1).performClick();
        assertEquals(NewViewActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());

        // Clear-all asks for confirmation first; confirming must empty the stored table, not only
        // the visible list.
        inbox.findViewById(R.id.new_message_text_menu).performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_text_message);
        assertEquals("Are you sure to clear all the notifications？", question.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_sure).performClick();
        assertEquals(0, dao.loadAll().size());
    }

    @Test
    public void detailPopUpWidensPixelWidthsAndKeepsTheRest() throws Exception {
        shadowOf(TestUtil.signIn()).getNextStartedActivity();
        NotificationViewActivity inbox = Robolectric.buildActivity(NotificationViewActivity.class).setup().get();
        // Content with pixel widths in an img style and a p style, the second with a space after
        // the colon and a further property.
        AnnouncementBean bean = new AnnouncementBean(new JSONObject());
        bean.setTitle("Canteen");
        bean.setContent("<img style=\"width:640px\" src=\"menu.png\"> Open <b>daily</b>, <p style=\"width: 300px;color:red\">8am</p>");
        // The adapter listener is read from the private "listener" field so the pop-up can be
        // opened without tapping a row.
        Field listener = NotificationViewActivity.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((NotificationAdapter.NotificationListener) listener.get(inbox)).showMoreDetail(bean);
        WebView content = inbox.findViewById(R.id.new_message_view_text_content);
        // Both "width:640px" and "width: 300px" become "width:100%", while other styles such as
        // color:red, the tags and the text are left unchanged.
        assertEquals("<img style=\"width:100%\" src=\"menu.png\"> Open <b>daily</b>, <p style=\"width:100%;color:red\">8am</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    private void push(JSONObject payload) {
        // Delivers the payload as a JSON string under "payload" straight to the receiver, then
        // takes the service intent the receiver started and runs it through create and
        // startCommand, so the push is handled as on a device.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload.toString());
        new PushReceiver().onReceive(app, received);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushReceiver.PushService.class, service).create().startCommand(0, 1);
    }

    /**
     * Every notification posted through the system NotificationManager, read from its shadow.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Inserts a NotifyBean with body title + " body"; the time value alone decides where it
     * appears in the inbox.
     */
    private void store(String title, long time, String type) {
        NotifyBean bean = new NotifyBean();
        bean.setTitle(title);
        bean.setBody(title + " body");
        bean.setTime(time);
        bean.setContentType(type);
        dao.insert(bean);
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.notification_item_text_title)).getText().toString();
    }

    /**
     * putString accepts null, so a null url or id reaches clickNotify as a missing value; the
     * event case without an id depends on that.
     */
    private static Bundle notify(String type, String url, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("notify_title", "Hello");
        bundle.putString("notify_body", "Body");
        bundle.putString("notify_content_type", type);
        bundle.putString("notify_content_url", url);
        bundle.putString("notify_content_id", id);
        return bundle;
    }
}
