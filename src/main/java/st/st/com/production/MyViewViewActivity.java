/*
 * Shows a page in a WebView, titled from the "title" extra, for a "url" extra that is either a
 * full http(s) address or a property name. A full address loads directly. Otherwise a portal
 * service resolves the property to a path, UrlUtil completes it, and the page loads with the
 * server's auth headers. A wait dialog opened before loading closes when a page finishes or when
 * any lookup step fails.
 */
package st.st.com.production;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.utils.UrlUtil;

public class MyViewViewActivity extends BaseToolBarActivity {
    @BindView(R.id.web_demo_webview)
    WebView mWebView;
    private final String TAG = "WebViewDemo";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the system pick the orientation, so the page can rotate with the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_web_demo);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, getIntent().getStringExtra("title"));
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        String originalUrl = getIntent().getStringExtra("url");
        // With a missing or empty url, nothing is loaded, no wait dialog appears, and the WebView
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(originalUrl)) {
            mWebView.setVisibility(View.VISIBLE);
            // JavaScript, plugins and DOM storage are set before any page is loaded.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setDomStorageEnabled(true);
            showWait(getString(R.string.loading));
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    Log.i(TAG, "onPageStarted: " + url);
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    Log.i(TAG, "onPageFinished: " + url);
                    // Any finished page load closes the wait dialog opened above.
                    dismissWait();
                }
            });
            if (!(originalUrl.startsWith("http://") || originalUrl.startsWith("https://"))) {
                Session session = SessionContext.createSessionFromCurrentSession();
                session.setCallback(new StringCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        showToast(getString(R.string.loading_url_fail));
                        dismissWait();
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The service result is completed by UrlUtil and loaded with auth headers,
                        // unlike direct http(s) addresses, which load without them.
                        String pageUrl = UrlUtil.getCompleteUrl(result);
                        loadUrl(pageUrl);
                    }
                });
                try {
                    final JSONObject command = new JSONObject();
                    try {
                        JSONObject params = new JSONObject();
                        // pass url and parameters to invoke
                        params.put("propName", originalUrl);
                        command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
                        session.invoke(command);
                    } catch (JSONException je) {
                        // Failures while building or sending the lookup show the failure toast and
                        // close the dialog, and the callback is never reached.
                        showToast(getString(R.string.loading_url_fail));
                        dismissWait();
                        throw new Exception(je);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.loading_url_fail));
                    dismissWait();
                    e.printStackTrace();
                }
            } else {
                mWebView.loadUrl(originalUrl);
            }
        }
    }

    /**
     * Load url in WebView with the auth headers
     */
    private void loadUrl(String pageUrl) {
        // Headers are read from LiferayServerContext when the lookup returns, so they reflect the
        // session at that moment.
        mWebView.loadUrl(pageUrl, LiferayServerContext.getAuthHeaders());
    }
}
