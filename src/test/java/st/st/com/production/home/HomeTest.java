/*
 * Exercises the home screen under Robolectric after a fresh sign-in: drawer header, notification
 * badge, menu tiles on phone and tablet, tile and toolbar navigation, logout, back handling, QR
 * scan results and the announcement ticker. setUp signs out and in and keeps the intent the login
 * screen started. home() builds MainActivity from that intent every time, so each test gets the
 * same post-login extras. Navigation is checked by the next started intent's component and extras,
 * and asynchronous loads are awaited with TestUtil.waitFor.
 */
package st.st.com.production.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import standin.PortalServer;

import st.st.com.production.EServiceActivity;
import st.st.com.production.EventsViewActivity;
import st.st.com.production.FeedbackActivity;
import st.st.com.production.LoginActivity;
import st.st.com.production.MainActivity;
import st.st.com.production.NewViewActivity;
import st.st.com.production.NotificationViewActivity;
import st.st.com.production.QRCodeWebViewActivity;
import st.st.com.production.R;
import st.st.com.production.SettingsActivity;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.UpdateProfileActivity;
import st.st.com.production.adapter.MenuTabletAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.BrandHarmonisationActivity;
import st.st.com.production.urlactivity.CEOActivity;
import st.st.com.production.urlactivity.LearnHubWebActivity;
import st.st.com.production.urlactivity.PolicyHubActivity;
import st.st.com.production.urlactivity.SearchActivity;
import st.st.com.production.widget.HorizonScrollTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class HomeTest {

    /**
     * Intent the login screen started for home; its extras include the announcement list the
     * ticker test reads.
     */
    private Intent fromLogin;

    @Before
    public void setUp() throws Exception {
        // Signing out first means each test signs in afresh rather than reusing an earlier
        // session.
        TestUtil.signOut();
        fromLogin = shadowOf(TestUtil.signIn()).getNextStartedActivity();
    }

    /**
     * Returns the controller rather than the activity so a test can drive further lifecycle steps.
     */
    private ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class, fromLogin).setup();
    }

    @Test
    public void homeShowsNameBadgeTilesNewsCountAndRegistersPush() throws Exception {
        // Two rows inserted straight into the local NotifyBean table before the screen is built
        // give the badge its count of 2.
        for (int i = 0; i < 2; i++) {
            NotifyBean bean = new NotifyBean();
            bean.setTitle("t" + i);
            bean.setBody("b");
            STApplication.getInstances().getDaoSession().getNotifyBeanDao().insert(bean);
        }
        final MainActivity main = home().get();

        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Wei Ming Tan", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView)).getText().toString());
        TextView badge = main.findViewById(R.id.main_content_top_text_notifaction);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        final RecyclerView tiles = main.findViewById(R.id.main_menu_recycler);
        // Nine tiles, one per row of the table in eachTileOpensItsScreen.
        assertEquals(9, tiles.getAdapter().getItemCount());
        // The news count on tile index 2 fills in asynchronously, so the test waits for it to
        // show.
        TestUtil.waitFor(() -> newsNumber(tiles).getVisibility() == View.VISIBLE);
        // 6 is the size of the news array in the server data, as the single-article test confirms
        // by cutting it to 1.
        assertEquals("6", newsNumber(tiles).getText().toString());
        // Push registration is done once UserManager holds a push token.
        TestUtil.waitFor(() -> UserManager.getInstance().getmPushToken() != null);
    }

    @Test
    public void emptyInboxHidesBadge() {
        MainActivity main = home().get();
        // With no notifications inserted the badge is hidden rather than showing 0.
        assertEquals(View.GONE, main.findViewById(R.id.main_content_top_text_notifaction).getVisibility());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = home().get();
        RecyclerView tiles = main.findViewById(R.id.main_menu_recycler);
        // Each row holds the expected activity, title extra and url extra in tile order; null
        // means the tile sets neither extra.
        Object[][] expected = {
                {CEOActivity.class, "Leader's Perspectives", "ceo-message.webviewurl"},
                {AnnoumentActivity.class, "Announcements", "announcement.webviewurl"},
                {NewViewActivity.class, null, null},
                {EventsViewActivity.class, null, null},
                {EServiceActivity.class, "eServices", "eservice.webviewurl"},
                {FeedbackActivity.class, null, null},
                {LearnHubWebActivity.class, "Learning Hub", "learninghub.webviewurl"},
                {PolicyHubActivity.class, "Policy Hub", "policyhub.webviewurl"},
                {BrandHarmonisationActivity.class, "Brand Harmonisation", "brandharmonisation.webviewurl"},
        };
        for (int i = 0; i < expected.length; i++) {
            tiles.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), next.getComponent().getClassName());
            assertEquals(expected[i][1], next.getStringExtra("title"));
            assertEquals(expected[i][2], next.getStringExtra("url"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tileLabelsBreakOnlyBetweenWordsOnAPhone() {
        // Native graphics mode measures text for real, so line breaks follow the actual label
        // widths.
        RecyclerView tiles = home().get().findViewById(R.id.main_menu_recycler);
        assertEquals(9, tiles.getChildCount());
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView label = tiles.getChildAt(i).findViewById(R.id.menu_item_text);
            String text = label.getText().toString();
            Layout layout = label.getLayout();
            for (int line = 0; line < layout.getLineCount(); line++) {
                int end = layout.getLineEnd(line);
                // No line may be cut short with an ellipsis.
                assertEquals(text, 0, layout.getEllipsisCount(line));
                // Each line must end the text or end just after whitespace, so no word is split
                // across lines; the label is the failure message.
                assertTrue(text, end == text.length() || Character.isWhitespace(text.charAt(end - 1)));
            }
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShowsTheGridWithNewsCount() throws Exception {
        MainActivity main = home().get();
        final RecyclerView grid = main.findViewById(R.id.main_recycler);
        // On a tablet the grid uses MenuTabletAdapter in place of the phone menu.
        assertTrue(grid.getAdapter() instanceof MenuTabletAdapter);
        assertEquals(9, grid.getAdapter().getItemCount());
        TestUtil.waitFor(() -> newsNumber(grid).getVisibility() == View.VISIBLE);
        assertEquals("6", newsNumber(grid).getText().toString());
    }

    @Test
    public void aSingleNewsArticleIsCountedOnPhoneAndTablet() throws Exception {
        // Writes a copy of the server data with the news array cut to its first item, points
        // standin.data at it, and PortalServer.reset makes the server load it.
        File data = File.createTempFile("portal", ".json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/portal-data.json")), "UTF-8"));
        json.put("news", new JSONArray().put(json.getJSONArray("news").get(0)));
        Files.write(data.toPath(), json.toString().getBytes("UTF-8"));
        System.setProperty("standin.data", data.getPath());
        PortalServer.reset();
        try {
            final RecyclerView tiles = home().get().findViewById(R.id.main_menu_recycler);
            TestUtil.waitFor(() -> newsNumber(tiles).getVisibility() == View.VISIBLE);
            assertEquals("1", newsNumber(tiles).getText().toString());

            // Switching qualifiers mid-test builds the second home with the tablet grid over the
            // same one-item data.
            RuntimeEnvironment.setQualifiers("xlarge-land");
            final RecyclerView grid = home().get().findViewById(R.id.main_recycler);
            TestUtil.waitFor(() -> newsNumber(grid).getVisibility() == View.VISIBLE);
            assertEquals("1", newsNumber(grid).getText().toString());
        } finally {
            System.clearProperty("standin.data");
            PortalServer.reset();
        }
    }

    @Test
    public void searchAndBellOpenTheirScreens() {
        MainActivity main = home().get();
        main.findViewById(R.id.main_content_top_image_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search.webviewurl", search.getStringExtra("url"));
        main.findViewById(R.id.main_content_top_image_notifaction).performClick();
        assertEquals(NotificationViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerOpensProfileAndSettingsAndLogoutAsksThenSignsOut() {
        MainActivity main = home().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs a drawer item's handler as a tap would.
        nav.getMenu().performIdentifierAction(R.id.updatefiles, 0);
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.Settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.Logout, 0);
        // Logout asks first; only tapping sure starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Reloading stored credentials checks that the saved session was cleared, not only the one
        // in memory.
        SessionContext.loadStoredCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
        assertFalse(SessionContext.isLoggedIn());
    }

    @Test
    public void twoQuickBacksAskToLogOut() {
        MainActivity main = home().get();
        // Two back presses in a row show the logout dialog instead of closing home.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void qrScanResultsShowMessageOpenPagesOrReportErrors() throws Exception {
        final MainActivity main = home().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.QrScan, 0);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("st.st.com.production.CaptureActivityPortrait", scan.getComponent().getClassName());

        // Each code is fed back as RESULT_OK with SCAN_RESULT, as the capture screen would return
        // it.
        scanned(main, scan, "STQR-WELCOME");
        TestUtil.waitFor(() -> qrMessage(ShadowDialog.getLatestDialog()).contains("Welcome"));
        // This dialog is kept because the later waits read the same object, so later message codes
        // are expected to reuse it.
        final Dialog qrDialog = ShadowDialog.getLatestDialog();

        scanned(main, scan, "STQR-TOWNHALL");
        // peek waits for a started screen without consuming the intent, which is then taken by
        // getNextStartedActivity.
        TestUtil.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("web/guest/townhall-2026"));

        // This code opens an outside ACTION_VIEW intent instead of the in-app web view.
        scanned(main, scan, "STQR-SURVEY");
        TestUtil.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://survey.example/s/townhall-2026", view.getDataString());

        scanned(main, scan, "STQR-OLD");
        // This code replaces the Welcome text in the same dialog with some other non-empty
        // message.
        TestUtil.waitFor(() -> !qrMessage(qrDialog).contains("Welcome") && qrMessage(qrDialog).length() > 0);

        String server = System.getProperty("liferay.server");
        // Pointing liferay.server at a local address where the request fails makes the lookup show
        // a Server error message.
        System.setProperty("liferay.server", "http://localhost:9/");
        try {
            scanned(main, scan, "STQR-WELCOME");
            TestUtil.waitFor(() -> qrMessage(qrDialog).startsWith("Server error: "));
        } finally {
            // Restores the previous value, or clears the property if there was none, so later
            // tests keep their server setting.
            if (server == null) {
                System.clearProperty("liferay.server");
            } else {
                System.setProperty("liferay.server", server);
            }
        }

        // A cancelled scan shows a toast instead of a dialog.
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("You cancelled the scanning", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterLeavingHomeTheNewestAnnouncementTitleScrolls() throws Exception {
        // The newest announcement is the first in the list the login screen passed to home.
        ArrayList<AnnouncementBean> announcements = fromLogin.getParcelableArrayListExtra("object");
        ActivityController<MainActivity> controller = home();
        // Running home through pause, stop, restart and resume is the condition the ticker is
        // checked after.
        controller.pause().stop().restart().start().resume();
        final HorizonScrollTextView roll = controller.get().findViewById(R.id.main_text_roll_fill);
        final String newest = announcements.get(0).getTitle();
        // Polls for up to 10 seconds, running queued main-looper work and advancing the clock a
        // second per turn, until the ticker shows the newest title.
        long end = System.currentTimeMillis() + 10000;
        while (!newest.equals(roll.getText().toString()) && System.currentTimeMillis() < end) {
            TestUtil.waitFor(() -> true);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(newest, roll.getText().toString());
        int scrollX = roll.getScrollX();
        // Moving the clock 300 ms must change the scroll offset, showing the title actually
        // scrolls.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(roll.getScrollX() != scrollX);
    }

    /**
     * Delivers a scan result to the original scan request as if the capture screen returned this
     * code.
     */
    private static void scanned(MainActivity main, Intent scan, String code) {
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /**
     * Returns an empty string for a missing dialog or one without the QR message view, so waits
     * can poll before a dialog exists.
     */
    private static String qrMessage(Dialog dialog) {
        if (dialog == null) {
            return "";
        }
        TextView text = dialog.findViewById(R.id.qrMessageTextView);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Index 2 is the news tile, third in tile order; the phone list and the tablet grid use the
     * same item id for its count.
     */
    private static TextView newsNumber(RecyclerView tiles) {
        return tiles.getChildAt(2).findViewById(R.id.menu_item_number);
    }
}
