/*
 * Reloads a reused web-view screen from a new intent that carries a title and a URL. An http or
 * https URL loads directly. Any other value is sent to the server as a property name, and the URL
 * it returns is completed through UrlUtil before loading.
 */
package st.st.com.production.urlactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONObject;

import st.st.com.production.MyWebViewActivity;
import st.st.com.production.R;
import st.st.com.production.utils.UrlUtil;

public class UrlActivity extends MyWebViewActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // Both extras are required; if either is empty, the current page is kept untouched.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        initToolbar(R.id.toolbar, R.id.toolbar_title, title);
        mOriginalUrl = url;
        // Resets the shown flag, hides the web view and reopens the wait dialog before the new
        // page loads.
        mWebHasShow = false;
        mWebView.setVisibility(View.INVISIBLE);
        showWait(getString(R.string.loading));
        final Session session = SessionContext.createSessionFromCurrentSession();
        if (!mOriginalUrl.startsWith("http://") && !mOriginalUrl.startsWith("https://")){
            session.setCallback(new StringCallback() {
                @Override
                public void onFailure(Exception e) {
                    showToast(getString(R.string.loading_url_fail));
                    dismissWait();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(String url) {
                    mOriginalUrl = UrlUtil.getCompleteUrl(url);
                    startLoadUrl();
                }
            });
            JSONObject data = new JSONObject();
            try {
                data.put("/st.properties/get-mobile-apps-property-by-propertyname", new JSONObject().put("propName", mOriginalUrl));
                session.invoke(data);
            } catch (Exception e) {
                showToast(getString(R.string.loading_url_fail));
                dismissWait();
                e.printStackTrace();
            }
        } else {
            startLoadUrl();
        }
    }
}
