/*
 * Checks the screens that show portal pages in a WebScreenlet's WebView. It also covers the
 * eServices and Policy Hub script bridges, screens that no other screen starts, and
 * DownloadThread. Most screens take a title and a url extra. The url is either an absolute URL or
 * a property key ending in ".webviewurl", which resolves to a portal path; group pages open
 * wrapped in c/portal/login?redirect=. Robolectric's WebView shadow only records calls, so tests
 * read the last loaded URL and headers from it. They also call onPageFinished and onReceivedError
 * by hand, and post script messages through the "screensInterface" JavaScript object. Every test
 * signs in first, and expected URLs are built on the server captured right after that.
 */
package st.st.com.production.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.web.WebScreenlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import st.st.com.production.EServiceActivity;
import st.st.com.production.MyViewViewActivity;
import st.st.com.production.PdfDisplayScreenletActivity;
import st.st.com.production.QRCodeWebViewActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.WebContetActivity;
import st.st.com.production.WebScreenletActivity;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.urlactivity.AnnoumentActivity;
import st.st.com.production.urlactivity.BrandHarmonisationActivity;
import st.st.com.production.urlactivity.CEOActivity;
import st.st.com.production.urlactivity.ForumActivity;
import st.st.com.production.urlactivity.HelpDeskActivity;
import st.st.com.production.urlactivity.LearnHubWebActivity;
import st.st.com.production.urlactivity.NewsItemActivity;
import st.st.com.production.urlactivity.PolicyHubActivity;
import st.st.com.production.urlactivity.SBAItemActivity;
import st.st.com.production.urlactivity.SearchActivity;
import st.st.com.production.urlactivity.UrlActivity;
import st.st.com.production.urlactivity.VideoActivity;
import st.st.com.production.utils.DownloadThread;
import st.st.com.production.utils.FileUtil;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens, eServices, Policy Hub, the screens nothing starts, DownloadThread. */
@RunWith(StandInTestRunner.class)
public class WebPagesTest {

    /**
     * The document the WebScreenletActivity buttons load. The external button loads it plainly;
     * the portal button loads it with an Authorization header.
     */
    private static final String SAMPLE_PDF = "https://portal.example/documents/20195/160830/sample_pdf.pdf/ae215ce5-329e-d1ac-3b63-38df1279f793?t=1554775686827";

    private final Context app = RuntimeEnvironment.getApplication();
    private String server;

    @Before
    public void signIn() throws Exception {
        TestUtil.signIn();
        // Read after sign-in so that expected URLs use the same server the screens resolve
        // against. Paths are appended without a separator of their own.
        server = LiferayServerContext.getServer();
    }

    @Test
    public void genericPageScreensShowTheirPage() throws Exception {
        // screen, title, url extra, page asked for (null: the url extra itself)
        Object[][] screens = {
                {AboutUsActivity.class, "About Us", "aboutus.webviewurl", server + "web/guest/about-us"},
                {CEOActivity.class, "Leader's Perspectives", "ceo-message.webviewurl", server + "c/portal/login?redirect=/group/community/ceo-message"},
                {HelpDeskActivity.class, "Contact HelpDesk", "helpdesk.webviewurl", server + "web/guest/helpdesk"},
                {LearnHubWebActivity.class, "Health and Safety", "learninghub.category.health-and-safety.webviewurl",
                        server + "c/portal/login?redirect=/group/community/learning-hub/health-and-safety"},
                {NewsItemActivity.class, "News Details", "http://www.news-portal.example/news/n106", null},
                // a relative value gets its "/" and opens through the portal login
                {SBAItemActivity.class, "HR Policies", "sba.hr-policies.webviewurl",
                        server + "c/portal/login?redirect=/group/st-engineering-group/hr-policies"},
                {SearchActivity.class, "Search", "search.webviewurl", server + "c/portal/login?redirect=/group/community/search"},
                {VideoActivity.class, "Corporate Videos", "corporate-videos.webviewurl", server + "c/portal/login?redirect=/group/community/corporate-videos"},
                {ForumActivity.class, "Forum", "community.webviewurl", server + "c/portal/login?redirect=/group/community/forum"},
                {BrandHarmonisationActivity.class, "Brand Harmonisation", "brandharmonisation.webviewurl",
                        server + "web/guest/brand-harmonisation"},
                {QRCodeWebViewActivity.class, "", server + "web/guest/townhall-2026", null},
                {UrlActivity.class, "Town hall", server + "group/community/townhall", null},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0],
                    page((Class<?>) screen[0], (String) screen[1], (String) screen[2])).setup().get();
            assertEquals(screen[1], ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
            String shown = screen[3] == null ? (String) screen[2] : (String) screen[3];
            WebView webView = screenletWebView(activity);
            assertPageShown(webView, shown);
            // Only pages wrapped in the portal login are fetched again, to check that the
            // session's headers are enough.
            if (shown.contains("c/portal/login")) {
                // on a fresh web session the portal answers the WebView with the page itself, not its sign-in form
                String html = portalAnswer(webView);
                // The expected title is the last path segment with dashes turned to spaces. For
                // example, ".../ceo-message" gives "<title>ceo message</title>".
                String title = shown.substring(shown.lastIndexOf('/') + 1).replace('-', ' ');
                assertTrue(html, html.contains("<title>" + title + "</title>") && html.contains("Signed in as "));
            }
        }
    }

    /** What the portal answers the WebView's last request, sent with the WebView's headers. */
    private static String portalAnswer(WebView webView) throws Exception {
        // Repeats the WebView's last load with the same extra headers, such as the session's
        // Authorization, so the answer is what the WebView would get.
        HttpURLConnection connection = (HttpURLConnection) new URL(shownUrl(webView)).openConnection();
        for (Map.Entry<String, String> header : shadowOf(webView).getLastAdditionalHttpHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void urlActivityLoadsTheNewIntentsPage() throws Exception {
        ActivityController<UrlActivity> controller = Robolectric.buildActivity(UrlActivity.class,
                page(UrlActivity.class, "Town hall", server + "web/guest/townhall-2026")).setup();
        WebView webView = screenletWebView(controller.get());
        assertPageShown(webView, server + "web/guest/townhall-2026");

        // A new intent on a running UrlActivity must reload the same WebView with the new page and
        // retitle the toolbar.
        controller.newIntent(page(UrlActivity.class, "Policy Hub", "policyhub.webviewurl"));
        assertPageShown(webView, server + "c/portal/login?redirect=/group/community/policy-hub");
        assertEquals("Policy Hub", ((TextView) controller.get().findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void eServicesOpensScriptUrlsOutsideTheApp() throws Exception {
        EServiceActivity activity = Robolectric.buildActivity(EServiceActivity.class,
                page(EServiceActivity.class, "eServices", "eservice.webviewurl").putExtra("needGotoBack", false)).setup().get();
        WebView webView = screenletWebView(activity);
        assertPageShown(webView, server + "c/portal/login?redirect=/group/community/eservices");

        // An openEServicesURL message hands the URL to another app through ACTION_VIEW instead of
        // loading it in the WebView.
        postScriptMessage(webView, "openEServicesURL", "https://eservices.example/leave");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://eservices.example/leave", opened.getDataString());

        // With needGotoBack false, back closes the screen instead of walking the page history.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyHubDownloadsDocumentsAndOpensThem() throws Exception {
        PolicyHubActivity activity = startPolicyHub(PERMISSION_GRANTED);
        assertFalse(activity.isFinishing());
        WebView webView = screenletWebView(activity);
        assertPageShown(webView, server + "c/portal/login?redirect=/group/community/policy-hub");
        // On page finish the screen injects script that routes downloads to
        // postMessage('download', ...).
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("screensInterface.postMessage('download'"));

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "code-of-conduct.pdf");
        // Removed first so that the first request takes the DownloadManager path.
        file.delete();
        String document = server + "documents/20195/160830/code-of-conduct/5d1e77aa?fExt=pdf";
        postScriptMessage(webView, "download", document);

        // Not in Downloads: DownloadManager fetches it (done here as it would), then reports completion
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(0));
        assertEquals(document, request.getUri().toString());
        // The saved name comes from the path segment before the id plus the fExt extension:
        // ".../code-of-conduct/5d1e77aa?fExt=pdf" is saved as code-of-conduct.pdf in Downloads.
        assertEquals(file.getPath(), request.getDestination().getPath());
        HttpURLConnection connection = (HttpURLConnection) new URL(document).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // The first header on the enqueued request must be the session's Authorization, and the
        // copy below uses it to fetch the file.
        assertEquals("Authorization", request.getRequestHeaders().get(0).first);
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath());
        }
        // The completion broadcast is what makes the screen open the saved file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(shadowOf(activity).getNextStartedActivity());

        // Already in Downloads: opened at once
        postScriptMessage(webView, "download", document);
        // Still one enqueued request, so an existing file opens with no new download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertOpens(shadowOf(activity).getNextStartedActivity());

        // A document on another host is fetched without the session's credentials
        new File(file.getParentFile(), "travel-claims.pdf").delete();
        postScriptMessage(webView, "download", "https://files.example/documents/1/2/travel-claims/77aa?fExt=pdf");
        ShadowDownloadManager.ShadowRequest other = Shadow.extract(shadowOf(downloads).getRequest(1));
        // No headers at all on the second request, so the portal credentials stay off other hosts.
        assertTrue(other.getRequestHeaders().isEmpty());
    }

    @Test
    public void aPageWithItsOwnQueryOpensWholeThroughThePortalLogin() throws Exception {
        // A target with its own query string. The screens must encode it whole into redirect, so
        // that parsing the login URL gives it back unchanged.
        String target = server + "group/community/policy-hub?tab=hr&sort=date";
        for (Class<? extends Activity> screen : new Class[]{EServiceActivity.class, PolicyHubActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen, page(screen, "Policy Hub", target)).setup().get();
            WebView webView = screenletWebView(activity);
            TestUtil.waitFor(() -> shownUrl(webView) != null);
            assertEquals(target, Uri.parse(shownUrl(webView)).getQueryParameter("redirect"));
        }
    }

    @Test
    public void aPageThatFailsToLoadClosesTheWaitDialog() throws Exception {
        // Both screens must close the wait dialog when loading fails, not only when it finishes.
        for (Class<? extends Activity> screen : new Class[]{EServiceActivity.class, AnnoumentActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen, page(screen, "eServices", "eservice.webviewurl")).setup().get();
            WebView webView = screenletWebView(activity);
            TestUtil.waitFor(() -> shownUrl(webView) != null);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // A simulated loss of connection, sent to the screen's own WebViewClient.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", shownUrl(webView));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(app.getString(R.string.loading_url_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void announcementsWithAnIdNameThatSiteInTheTitle() throws Exception {
        // Only an id extra is given. The title is checked with its trailing space, exactly as the
        // screen sets it.
        AnnoumentActivity activity = Robolectric.buildActivity(AnnoumentActivity.class,
                new Intent(app, AnnoumentActivity.class).putExtra("id", "30103")).setup().get();
        TestUtil.waitFor(() -> shownUrl(screenletWebView(activity)) != null);
        assertEquals("ST Electronics ", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void policyHubClosesWhenStorageIsDenied() throws Exception {
        // Refusing WRITE_EXTERNAL_STORAGE closes Policy Hub at once.
        assertTrue(startPolicyHub(PERMISSION_DENIED).isFinishing());
    }

    @Test
    public void policyHubWithoutADocumentReaderSaysSo() throws Exception {
        PolicyHubActivity activity = startPolicyHub(PERMISSION_GRANTED);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The file is placed in Downloads beforehand so the screen tries to open it directly.
        Files.write(new File(downloads, "leave-policy.docx").toPath(), new byte[]{1, 2, 3});
        // With activity checking on, starting an intent that nothing resolves fails, as on a
        // device with no viewer for the type.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Called directly on the activity, not through the script bridge.
        activity.onScriptMessageHandler("download", server + "documents/20195/160830/leave-policy/9c2b?fExt=docx");
        assertEquals("Document reader is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPropertyLookupToastsLoadingUrlFail() throws Exception {
        // A key that resolves to no property leaves the screen without a page.
        Activity activity = Robolectric.buildActivity(CEOActivity.class,
                page(CEOActivity.class, "Leader's Perspectives", "no-such.webviewurl")).setup().get();
        TestUtil.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.loading_url_fail)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast shows, the dialog is closed and nothing was loaded.
        assertNull(shadowOf(screenletWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryUnlessNeedGotoBackIsFalse() throws Exception {
        for (boolean needGotoBack : new boolean[]{true, false}) {
            Intent intent = page(HelpDeskActivity.class, "Contact HelpDesk", "helpdesk.webviewurl");
            if (!needGotoBack) {
                intent.putExtra("needGotoBack", false);
            }
            Activity activity = Robolectric.buildActivity(HelpDeskActivity.class, intent).setup().get();
            WebView webView = screenletWebView(activity);
            assertPageShown(webView, server + "web/guest/helpdesk");
            // Two history entries, so the WebView can go back.
            shadowOf(webView).pushEntryToHistory(server + "web/guest/helpdesk");
            shadowOf(webView).pushEntryToHistory(server + "web/guest/helpdesk/tickets");

            activity.onBackPressed();
            // When going back is allowed, back calls goBack once and the screen stays open.
            // Otherwise back only finishes the screen.
            assertEquals(needGotoBack ? 1 : 0, shadowOf(webView).getGoBackInvocations());
            assertEquals(!needGotoBack, activity.isFinishing());
        }
    }

    @Test
    public void myViewViewActivityLoadsThePropertysPageSignedIn() throws Exception {
        MyViewViewActivity activity = Robolectric.buildActivity(MyViewViewActivity.class,
                page(MyViewViewActivity.class, "About Us", "aboutus.webviewurl")).setup().get();
        WebView webView = activity.findViewById(R.id.web_demo_webview);
        assertPageShown(webView, server + "web/guest/about-us");
        // This screen signs its load with HTTP Basic credentials.
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Basic "));
    }

    @Test
    public void webContetActivityShowsTheArticleNamedByTheProperty() throws Exception {
        Intent intent = new Intent(app, WebContetActivity.class).putExtra("title", "Learning Hub")
                .putExtra("name", "learninghub.banner.webcontentid");
        WebContetActivity activity = Robolectric.buildActivity(WebContetActivity.class, intent).setup().get();
        // The WebContentScreenlet holds its WebView as its first child. The article arrives as
        // data through loadDataWithBaseURL, not as a URL.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.web_content_screen_let)).getChildAt(0);
        TestUtil.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Six new courses this month"));
    }

    @Test
    public void webScreenletActivityLoadsPolicyHubAndItsTwoButtons() throws Exception {
        WebScreenletActivity activity = Robolectric.buildActivity(WebScreenletActivity.class).setup().get();
        // On API 23 and above the page loads only after the storage permission is answered.
        grant(activity, PERMISSION_GRANTED);
        WebView webView = ((WebScreenlet) activity.findViewById(R.id.web_screenlet_test)).getWebView();
        assertEquals(server + "c/portal/login?redirect=/group/example-group/grouppolicy-mobile", shownUrl(webView));
        // Finishing the page makes the screen inject the download script.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("screensInterface.postMessage('download'"));

        activity.findViewById(R.id.button_external).performClick();
        // The external button's load is posted, so the looper runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SAMPLE_PDF, shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.button_portal).performClick();
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("Authorization"));
        assertEquals(SAMPLE_PDF, shownUrl(webView));
    }

    @Test
    public void webScreenletActivityBelowApi23LoadsPolicyHubAtOnce() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test, so it is set back in finally even if the
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            WebScreenletActivity activity = Robolectric.buildActivity(WebScreenletActivity.class).setup().get();
            WebView webView = ((WebScreenlet) activity.findViewById(R.id.web_screenlet_test)).getWebView();
            assertEquals(server + "c/portal/login?redirect=/group/example-group/grouppolicy-mobile", shownUrl(webView));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void webScreenletActivitySaysSoWhenNoAppViewsADownload() throws Exception {
        WebScreenletActivity activity = Robolectric.buildActivity(WebScreenletActivity.class).setup().get();
        grant(activity, PERMISSION_GRANTED);
        WebView webView = ((WebScreenlet) activity.findViewById(R.id.web_screenlet_test)).getWebView();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A Microsoft Project file type: with activity checking on, no app can view it.
        shadowOf(webView).getDownloadListener().onDownloadStart(server + "documents/20195/160830/plan.mpp",
                "Mozilla/5.0", "attachment; filename=\"plan.mpp\"", "application/vnd.ms-project", 1024);
        assertEquals("Document reader is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfDisplayScreenletActivityShowsTheFileEntryFoundByUuid() throws Exception {
        PdfDisplayScreenletActivity activity = Robolectric.buildActivity(PdfDisplayScreenletActivity.class).setup().get();
        PDFView pdfView = (PDFView) ((ViewGroup) activity.findViewById(R.id.pdf_dispay_screenlet)).getChildAt(0);
        // PDFView keeps the opened file in a private field "file", read here by reflection. The
        // wait ends once the screen has fetched the entry and handed it to the view.
        Field shown = PDFView.class.getDeclaredField("file");
        shown.setAccessible(true);
        TestUtil.waitFor(() -> shown.get(pdfView) != null);
        File file = (File) shown.get(pdfView);
        assertEquals("95001.pdf", file.getName());
        // Decoded as ISO-8859-1 so that every byte becomes one char, letting the text search run
        // over a binary PDF.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("Employee Handbook 2026"));
    }

    @Test
    public void downloadThreadSavesTheDocumentToThePdfPath() throws Exception {
        List<String> events = new ArrayList<>();
        List<File> saved = new ArrayList<>();
        // Records the order of callbacks so each case can be checked as a sequence.
        DownloadThread.DownloadListener listener = new DownloadThread.DownloadListener() {
            @Override
            public void downProcess(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void downLoadOver(File file) {
                events.add("over");
                saved.add(file);
            }

            @Override
            public void startDownload() {
                events.add("start");
            }

            @Override
            public void unDownloadFile() {
                events.add("no file");
            }
        };
        // run() is called directly, so the whole download happens on the test thread and the
        // events are complete when it returns.
        new DownloadThread(server + "documents/20195/160830/Employee%20Handbook%202026.pdf/e03b083f-20fc-049e-4b34-7aac8b022ddf",
                app, "", listener).run();
        assertEquals("start", events.get(0));
        assertEquals("over", events.get(events.size() - 1));
        // The %20 escapes in the URL come out as spaces in the saved name.
        assertEquals(FileUtil.getPDFPath(app, "Employee Handbook 2026.pdf"), saved.get(0).getAbsolutePath());
        assertTrue(new String(Files.readAllBytes(saved.get(0).toPath()), "ISO-8859-1").startsWith("%PDF"));

        // a page is no file
        events.clear();
        new DownloadThread(server + "web/guest/about-us", app, "", listener).run();
        // A page gives only "no file", without even a "start".
        assertEquals("[no file]", events.toString());

        // a file that can't be written is no file either
        events.clear();
        File blocked = new File(FileUtil.getPDFPath(app, "Travel Claims.pdf"));
        // A directory at the target path makes writing the file fail. It is removed in finally so
        // that later runs can write there.
        assertTrue(blocked.mkdirs());
        try {
            new DownloadThread(server + "documents/20195/160830/Travel%20Claims", app, "", listener).run();
            assertEquals("[start, no file]", events.toString());
        } finally {
            blocked.delete();
        }
    }

    private Intent page(Class<?> screen, String title, String url) {
        // The title and url extras that every page screen reads.
        return new Intent(app, screen).putExtra("title", title).putExtra("url", url);
    }

    private static WebView screenletWebView(Activity activity) {
        return ((WebScreenlet) activity.findViewById(R.id.web_screenlet)).getWebView();
    }

    private static String shownUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page is asked for, the wait dialog is up until the load finishes, then it closes. */
    private void assertPageShown(WebView webView, String url) throws Exception {
        try {
            // waitFor throws AssertionError on timeout. It is replaced by assertEquals so that a
            // failure shows the expected and the actual URL.
            TestUtil.waitFor(() -> url.equals(shownUrl(webView)));
        } catch (AssertionError e) {
            assertEquals(url, shownUrl(webView));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The shadow never finishes a page by itself, so the screen's client is told here. The
        // dialog must close in response.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void postScriptMessage(WebView webView, String namespace, String body) throws Exception {
        // The bridge object the screen added under "screensInterface". It is called by reflection,
        // as page script would call it.
        Object channel = shadowOf(webView).getJavascriptInterface("screensInterface");
        Method postMessage = channel.getClass().getMethod("postMessage", String.class, String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(channel, namespace, body);
        // Runs whatever the message handler posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PolicyHubActivity startPolicyHub(int permission) throws Exception {
        // As on a device, public Downloads lie in external storage, where FileProvider's "Download/" points;
        // FileProvider keeps its roots per class loader, so those of an earlier test's storage are dropped
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PolicyHubActivity activity = Robolectric.buildActivity(PolicyHubActivity.class,
                page(PolicyHubActivity.class, "Policy Hub", "policyhub.webviewurl")).setup().get();
        // Answers the permission request the screen makes on start.
        grant(activity, permission);
        return activity;
    }

    private static void grant(Activity activity, int permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen's first requested permission must be external storage. The given result is
        // then passed back under the same request code.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{permission});
    }

    private static void assertOpens(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // The file is opened through the app's FileProvider under its "download" root, which maps
        // to the public Downloads folder set in startPolicyHub.
        assertEquals("content://st.st.com.production.fileprovider/download/code-of-conduct.pdf", intent.getDataString());
    }
}
