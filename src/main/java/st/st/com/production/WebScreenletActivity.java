/*
 * Hosts a WebScreenlet that opens an authenticated portal page, saves PDF links reported by the
 * page's script into the public Downloads folder and opens them in a viewer. onCreate registers
 * two download receivers and asks for storage write permission. toPolicyHub loads the page only
 * once that permission is granted, or at once below API 23. "download" messages reach
 * onScriptMessageHandler, which opens an existing copy or enqueues a download and records its name
 * in pdfDownloading. onComplete reads that name and opens the file.
 */
package st.st.com.production;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.web.WebListener;
import com.liferay.mobile.screens.web.WebScreenlet;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;

import java.io.File;
import java.util.List;
import java.util.Map;

public class WebScreenletActivity extends AppCompatActivity implements WebListener{

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 54654;

    /**
     * System download service, fetched once in onCreate and used to enqueue PDF requests.
     */
    private DownloadManager mgr=null;
    /**
     * Id returned by the latest enqueue; it stays -1 until a download starts.
     */
    private long lastDownload=-1L;
    /**
     * Refers to the activity from inside the anonymous listeners, where this would mean the
     * listener itself.
     */
    private WebScreenletActivity self = this;
    /**
     * File name of the PDF most recently enqueued; onComplete builds its path from this, so each
     * new download overwrites it.
     */
    private String pdfDownloading = "";
    @BindView(R.id.web_screenlet_test)
    protected WebScreenlet mWebScreenlet;

    @BindView(R.id.button_portal)
    protected Button mBtnPortal;
    @BindView(R.id.button_external)
    protected Button mBtnExternal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_screenlet);
        ButterKnife.bind(this);

        mgr= (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // The receivers are registered before any download can start, so no completion broadcast
        // is missed; onDestroy must unregister both to match these calls.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(onNotificationClick,
                new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The page is not loaded here; loading waits for onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            // Below API 23 the manifest grants the permission and no result comes back
            toPolicyHub();
        }
    }

    @OnClick({R.id.button_portal, R.id.button_external})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.button_portal:
                loadWebScreenlet(false);
                break;
            case R.id.button_external:
                loadWebScreenlet(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
        unregisterReceiver(onNotificationClick);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // An empty grantResults array means the request was cancelled, which is treated like a
            // denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toPolicyHub();
            } else {
                finish();
            }
        }
    }

    private void toPolicyHub(){
        // A relative login path whose redirect parameter sends the browser on to the policy page
        // once the portal login step completes.
        String url = "/c/portal/login?redirect=/group/example-group/grouppolicy-mobile";
        WebScreenletConfiguration.WebType wt = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;

        WebScreenletConfiguration wc = new WebScreenletConfiguration.Builder(url)
                .setWebType(wt)
                .addRawJs(R.raw.webscreenlet, "policyHub")
                .load();

        mWebScreenlet.setWebScreenletConfiguration(wc);

        mWebScreenlet.load();

        mWebScreenlet.setVisibility(View.VISIBLE);

        // Registering this activity as the listener routes the page's script messages to
        // onScriptMessageHandler and load errors to error.
        mWebScreenlet.setListener(this);

        WebView webView = mWebScreenlet.getWebView();
        // Downloads that the WebView itself starts are handed to another app as a view intent for
        // the URL and MIME type, rather than saved by this activity.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.i("WebScreenletActivity", "onDownloadStart");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(self, "Document reader is not installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads one fixed address, plain for the external button and with portal authentication for
     * the portal button; onBtnClick picks which.
     */
    private void loadWebScreenlet(boolean isExternal){
        mWebScreenlet.setVisibility(View.VISIBLE);
        String url;
        WebScreenletConfiguration.WebType wt;
        if (isExternal) {
            url="https://portal.example/documents/20195/160830/sample_pdf.pdf/ae215ce5-329e-d1ac-3b63-38df1279f793?t=1554775686827";
            wt = WebScreenletConfiguration.WebType.OTHER;
        } else {
            url="https://portal.example/documents/20195/160830/sample_pdf.pdf/ae215ce5-329e-d1ac-3b63-38df1279f793?t=1554775686827";
            wt = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;
        }


        WebScreenletConfiguration wc = new WebScreenletConfiguration.Builder(url)
                .setWebType(wt)
                .load();

        mWebScreenlet.setWebScreenletConfiguration(wc);

        mWebScreenlet.load();

    }


    @Override
    public void onPageLoaded(String url) {

    }

    @Override
    public void onScriptMessageHandler(String namespace, String body) {
        Log.i("WebScreenletActivity", "onScriptMessageHandler");
        Log.i("WebScreenletActivity", "namespace: " + namespace);
        Log.i("WebScreenletActivity", "body: " + body);

        // Only the "download" namespace is handled; other messages are only logged.
        if(namespace.equals("download")){
            Uri uri = Uri.parse(body);
            Log.i("WebScreenletActivity", "getPathSegments: " + uri.getPathSegments());

            // Use the path segment that names the PDF, falling back to the last segment
            List<String> pathSegments = uri.getPathSegments();
            // For a body path of documents/1/2/report.pdf/abc the loop picks "report.pdf"; for
            // documents/1/2/abc it keeps "abc.pdf".
            String pdfFileName = uri.getLastPathSegment() + ".pdf";
            for(String segment : pathSegments){
                if(segment.contains(".pdf")){
                    pdfFileName = segment;
                    break;
                }
            }
            // The file is looked for in the public Downloads folder under the chosen name, the
            // same place the download request below writes to.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +"/" + pdfFileName.replace("file://", "content://");

            File file = new File(path);

            // An existing file with that name is opened directly and no new download is made, so
            // the server is not asked again for a name already saved.
            if (file.exists()) {
                Log.i("WebScreenletActivity", "pdf exist");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                // FileProvider turns the file into a content URI under the authority
                // <package>.fileprovider, which must match a provider declared in the manifest;
                // the read-grant flag lets the viewer app open it.
                Uri downloadedUri = FileProvider.getUriForFile(self, getPackageName() + ".fileprovider", file);
                viewIntent.setDataAndType(downloadedUri, "application/pdf");
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(self, "Document reader is not installed.", Toast.LENGTH_LONG).show();
                }

            } else {
                Log.i("WebScreenletActivity", "pdf Not exist");
                // Creates the Downloads folder if it is missing, so the download destination set
                // below can be written.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // Session auth headers are added only when the link has the configured portal's
                // scheme and host, so they are not sent to other hosts.
                if (isLiferayServerUri(uri)) {
                    for (Map.Entry<String, String> entry : LiferayServerContext.getAuthHeaders().entrySet()) {
                        request.addRequestHeader(entry.getKey(), entry.getValue());
                    }
                }
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(pdfFileName);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfFileName);
                // Recorded before enqueue so onComplete can find the file; a second download
                // started before the first finishes replaces this name.
                pdfDownloading = pdfFileName;
                lastDownload=mgr.enqueue(request);
            }

        }
    }

    @Override
    public void error(Exception e, String s) {

    }

    /**
     * Compares only scheme and host, ignoring case; port and path play no part. For example, an
     * http link to the server's host gives false when the server is set with https, and a missing
     * server, host or scheme also gives false.
     */
    public static boolean isLiferayServerUri(Uri uri) {
        String server = LiferayServerContext.getServer();
        if (server == null || uri.getHost() == null || uri.getScheme() == null) {
            return false;
        }
        Uri serverUri = Uri.parse(server);
        return uri.getScheme().equalsIgnoreCase(serverUri.getScheme())
                && uri.getHost().equalsIgnoreCase(serverUri.getHost());
    }


    BroadcastReceiver onComplete=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // The file to open is taken from pdfDownloading, not from the broadcast's extras, so
            // it is the name set by the latest enqueue.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +"/" + pdfDownloading.replace("file://", "content://");
                File file = new File(path);

                Intent viewIntent=new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(self, getPackageName() + ".fileprovider", file);
                if (uri != null) {
                    Log.i("WebScreenletActivity", "path = " + path);
                    viewIntent.setDataAndType(uri, "application/pdf");
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ctxt, "Document reader is not installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ctxt, "uri = null", Toast.LENGTH_LONG).show();
                }

            }
        }

    };

    /**
     * Runs when the user taps a download's system notification, and only shows a toast.
     */
    BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            Toast.makeText(ctxt, "Ummmm...hi!", Toast.LENGTH_LONG).show();
        }
    };
}
