/*
 * Opens the password reset address from UrlUtil in a plain WebView with JavaScript turned on.
 */
package st.st.com.production;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import st.st.com.production.utils.UrlUtil;

/**
 * The service desk's password reset page; it needs no portal session.
 */
public class ForgetPasswordActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Forgot Password");
        WebView webView = findViewById(R.id.forget_password_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlUtil.getForgetPassword(this));
    }
}
