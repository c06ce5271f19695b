/*
 * Shows the policy hub page in a web screenlet and opens the documents the page asks to download.
 * The page sends "download" messages whose body is a file URL. The handler names the file, keeps
 * it inside the public Downloads folder, and then either opens an existing copy or queues a
 * DownloadManager request. The completion receiver registered in onCreate opens the file named in
 * pdfDownloading, with a viewer type chosen by fileExtension; the handler writes both fields.
 * Write permission is requested on start, and a refusal closes the screen.
 */
package st.st.com.production.urlactivity;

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
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import st.st.com.production.MyWebViewActivity;
import st.st.com.production.R;
import st.st.com.production.WebScreenletActivity;

public class PolicyHubActivity extends MyWebViewActivity {

    /**
     * Ties the permission request in onCreate to its result in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 54654;
    private DownloadManager mgr = null;
    /**
     * File name of the most recently queued download. The completion receiver rebuilds the path
     * from it.
     */
    private String pdfDownloading = "";
    /**
     * Extension with its dot, such as ".pdf", taken from the latest download message. It picks the
     * MIME type in openFile.
     */
    private String fileExtension = "";
    private Bundle savedIns = null;
    /**
     * Lets the anonymous receiver pass this activity where a Context is needed.
     */
    private PolicyHubActivity context = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        savedIns = savedInstanceState;
        super.onCreate(savedInstanceState);
        mgr = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered here and unregistered in onDestroy, so it is active for the whole life of the
        // activity.
        registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Runtime permission requests exist only from Android M on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }

        // Shows the screenlet and hides the plain web view. startLoadUrl repeats this.
        mWebScreenlet.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only a refused first result closes the screen. An empty result, as from a cancelled
            // request, leaves it open.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        unregisterReceiver(onComplete);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // The path is the Downloads folder plus the last queued name. The download id
                // carried by the intent is not read.
                String pdfPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + pdfDownloading.replace("file://", "content://");
                File pathFile = new File(pdfPath);
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                // The authority must match a FileProvider declared for this package, and the file
                // must lie under that provider's configured paths.
                Uri pdfUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", pathFile);

                if(pdfUri != null) {
                    Log.i("PolicyHubActivity", "path = " + pdfPath);
                    openFile(viewIntent, fileExtension, pdfUri);
                }else{
                    Toast.makeText(ctxt, "uri = null", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Receive messages from webscreenlet.js
     */
    @Override
    public void onScriptMessageHandler(String namespace, String body) {
        Log.i("WebScreenletActivity", "onScriptMessageHandler");
        Log.i("WebScreenletActivity", "namespace: " + namespace);
        Log.i("WebScreenletActivity", "body: " + body);

        // Only "download" messages with a non-empty body act; other messages are just logged.
        if (namespace.equals("download") && !body.isEmpty()) {
            Uri uri = Uri.parse(body);
            Log.i("WebScreenletActivity", "getPathSegments: " +  uri.getPathSegments());
            List<String> pathSegs = uri.getPathSegments();
            // getQueryParameter returns null when fExt is absent, which makes the extension
            // ".null".
            fileExtension = "." + uri.getQueryParameter("fExt");
            String pdfFileName = "document" + fileExtension;
            // The name is the second-to-last path segment plus the extension. For example,
            // "/a/123/report/xyz?fExt=pdf" gives "report.pdf". With fewer than two segments the
            // name stays "document" plus the extension.
            if(pathSegs.size() >= 2) {
                pdfFileName = pathSegs.get(pathSegs.size() - 2) + fileExtension;
            }

            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String pdfPath = downloadsDir.getAbsolutePath() + "/" + pdfFileName.replace("file://", "content://");
            final File file = new File(pdfPath);

            // Both the joined path and the child of Downloads must resolve inside Downloads, so a
            // name such as "../x.pdf" is refused.
            if (!isInsideDirectory(downloadsDir, file)
                    || !isInsideDirectory(downloadsDir, new File(downloadsDir, pdfFileName))) {
                Log.e("WebScreenletActivity", "invalid download file name: " + pdfFileName);
                return;
            }

            // An existing file with the same name is opened as it is and is not fetched again.
            if (file.exists()) {
                Log.i("PolicyHubActivity", "pdf exist");
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                Uri pdfUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);

                openFile(viewIntent, fileExtension, pdfUri);
            } else {
                Log.i("WebScreenletActivity", "pdf Not exist");
                // Makes sure Downloads exists before the manager writes into it.
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The current session's auth headers are copied so the download is authorised like
                // the page, but only for a file on the app's own server.
                Map<String, String> headers = LiferayServerContext.getAuthHeaders();

                if (WebScreenletActivity.isLiferayServerUri(uri)) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        request.addRequestHeader(entry.getKey(), entry.getValue());
                    }
                }

                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(pdfFileName);
                request.setVisibleInDownloadsUi(true);
                // Saves to Downloads under the same name that the existence check and the receiver
                // use.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pdfFileName);
                // Set before enqueue so the receiver finds the name when the download completes.
                pdfDownloading = pdfFileName;

                mgr.enqueue(request);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The trailing separator stops a
     * sibling such as "Downloads2" from passing as inside "Downloads". Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps five extensions to MIME types; any other extension leaves the intent without data. Read
     * permission is granted so the viewer can open the content URI. A missing viewer gives a
     * toast.
     */
    private void openFile(Intent viewIntent, String fileExtension, Uri pdfUri) {
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(fileExtension.equals(".pdf")) {
            viewIntent.setDataAndType(pdfUri, "application/pdf");
        }else if(fileExtension.equals(".doc")) {
            viewIntent.setDataAndType(pdfUri, "application/msword");
        }else if(fileExtension.equals(".docx")) {
            viewIntent.setDataAndType(pdfUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }else if(fileExtension.equals(".xls")) {
            viewIntent.setDataAndType(pdfUri, "application/vnd.ms-excel");
        }else if(fileExtension.equals(".xlsx")) {
            viewIntent.setDataAndType(pdfUri, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }

        if(viewIntent != null) {
            try {
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Document reader is not installed.", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(context, "Document reader is not installed?", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void startLoadUrl() {
        mWebScreenlet.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        WebScreenletConfiguration.WebType webType = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;
        // Every URL, absolute ones included, is routed through the relative login redirect, as one
        // encoded parameter.
        String url = "/c/portal/login?redirect=" + Uri.encode(mOriginalUrl, "/");
        // Also injects the raw webscreenlet script under the name "policyHub". The handler's note
        // names that script as the source of its messages.
        WebScreenletConfiguration webScreenletConfiguration =
                new WebScreenletConfiguration.Builder(url)
                        .setWebType(webType)
                        .addRawJs(R.raw.webscreenlet, "policyHub")
                        .load();

        mWebScreenlet.setAutoLoad(false);
        mWebScreenlet.setWebScreenletConfiguration(webScreenletConfiguration);
        mWebScreenlet.setScrollEnabled(true);
        mWebScreenlet.setListener(this);
        mWebScreenlet.load();
    }
}
