package st.st.com.production;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.web.WebListener;
import com.liferay.mobile.screens.web.WebScreenlet;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;

import org.json.JSONObject;

import st.st.com.production.utils.UrlUtil;

/**
 * Shows the page named by the "url" extra under the "title" extra. An http(s) url is loaded as
 * given; anything else is a property name whose value, looked up on the server, is the page.
 * Subclasses change how the page is loaded by overriding startLoadUrl.
 */
public class MyWebViewActivity extends BaseToolBarActivity implements WebListener {

    @BindView(R.id.my_webview_web)
    protected WebView mWebView;
    @BindView(R.id.web_screenlet)
    protected WebScreenlet mWebScreenlet;

    /**
     * The url from the intent. After a property lookup it is replaced by the resolved address,
     * which startLoadUrl reads.
     */
    protected String mOriginalUrl;
    /**
     * Set once the page has finished loading; back then walks the page history.
     */
    protected boolean mWebHasShow = false;

    private final String TAG = MyWebViewActivity.class.getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves the orientation to the system, so this screen can rotate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_my_webview);
        // Binding must follow setContentView, since it looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, getIntent().getStringExtra("title"));

        mOriginalUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(mOriginalUrl)) {
            // With no url the screen stays empty and no wait dialog is shown.
            return;
        }
        showWait(getString(R.string.loading));
        if (mOriginalUrl.startsWith("http://") || mOriginalUrl.startsWith("https://")) {
            startLoadUrl();
            return;
        }
        // Not a page but a property name: the server holds the page's url under it
        Session session = SessionContext.createSessionFromCurrentSession();
        // The callback is set before invoke so the answer reaches it; onSuccess gets the
        // property's value as a string.
        session.setCallback(new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                showToast(getString(R.string.loading_url_fail));
                dismissWait();
                Log.e(TAG, "get-mobile-apps-property-by-propertyname onFailure", e);
            }

            @Override
            public void onSuccess(String result) {
                mOriginalUrl = UrlUtil.getCompleteUrl(result);
                startLoadUrl();
            }
        });
        try {
            JSONObject command = new JSONObject();
            // The command maps the service path to its parameters, and propName carries the
            // intent's url string unchanged.
            command.put("/st.properties/get-mobile-apps-property-by-propertyname",
                    new JSONObject().put("propName", mOriginalUrl));
            session.invoke(command);
        } catch (Exception e) {
            // A failure while building or sending the command is reported the same way as a failed
            // lookup.
            Log.e(TAG, "get-mobile-apps-property-by-propertyname Exception", e);
            showToast(getString(R.string.loading_url_fail));
            dismissWait();
        }
    }

    /**
     * A relative url opens through the portal login so the page is signed in; an absolute one
     * loads as it is.
     */
    protected void startLoadUrl() {
        Log.i(TAG, "startLoadUrl: " + mOriginalUrl);
        // For example, the relative url docs/a b becomes the server address followed by
        // c/portal/login?redirect=docs/a%20b, because Uri.encode leaves '/' as it is.
        String url = LiferayServerContext.getServer() + "c/portal/login?redirect=" + Uri.encode(mOriginalUrl, "/");
        WebScreenletConfiguration.WebType webType = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;
        // Any url starting with http, including an address the lookup returned, skips the login
        // redirect and loads as type OTHER.
        if (mOriginalUrl.startsWith("http")) {
            url = mOriginalUrl;
            webType = WebScreenletConfiguration.WebType.OTHER;
        }
        mWebScreenlet.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        WebScreenletConfiguration webScreenletConfiguration =
                new WebScreenletConfiguration.Builder(url)
                        .setWebType(webType)
                        .load();

        // Auto-load is off so the page loads only at the load() call below, after the
        // configuration and the listener are in place.
        mWebScreenlet.setAutoLoad(false);
        mWebScreenlet.setWebScreenletConfiguration(webScreenletConfiguration);
        mWebScreenlet.setScrollEnabled(true);
        mWebScreenlet.setListener(this);
        mWebScreenlet.load();
    }

    @Override
    public void onBackPressed() {
        // When needGotoBack is false the screen closes at once and skips page history; without the
        // extra it counts as true.
        if (!getIntent().getBooleanExtra("needGotoBack", true)) {
            finish();
            return;
        }
        WebView webView = mWebScreenlet.getWebView();
        // Before the first page has loaded, back leaves the screen even if the WebView already has
        // history.
        if (mWebHasShow && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageLoaded(String url) {
        Log.i(TAG, "onPageLoaded: " + url);
        // Also ends the wait dialog shown since onCreate.
        mWebHasShow = true;
        dismissWait();
    }

    @Override
    public void onScriptMessageHandler(String namespace, String body) {
        Log.i(TAG, "onScriptMessageHandler, namespace: " + namespace + ", body: " + body);
    }

    @Override
    public void error(Exception e, String msg) {
        Log.e(TAG, "error: " + msg, e);
        // An error only logs and ends the wait; the screen stays open with whatever it shows.
        dismissWait();
    }
}
