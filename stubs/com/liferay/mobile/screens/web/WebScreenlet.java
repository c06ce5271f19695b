// Stand-in for Liferay Screens' com.liferay.mobile.screens.web.WebScreenlet (Screens is not served here).
// A FrameLayout holding a WebView. LIFERAY_AUTHENTICATED loads the URL (a path taken from the portal's
// address) with the session's Basic auth header; OTHER loads the URL as given. When a page finishes, the configured
// raw JS is injected and listener.onPageLoaded(url) is called. Page scripts post messages through the
// JavaScript interface "screensInterface": screensInterface.postMessage(namespace, body) reaches
// listener.onScriptMessageHandler(namespace, body) on the main thread.
package com.liferay.mobile.screens.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;

import java.io.InputStream;
import java.util.Scanner;

/**
 * load() reads the configuration without a null check, so the configuration must be set first;
 * auto-load on attach skips a missing one. The scripts run in the order they were added, after
 * every page finishes loading, error pages included.
 */
public class WebScreenlet extends FrameLayout {

    private static final String LOAD_ACTION = "WEB_LOAD";

    private final WebView webView;
    private WebScreenletConfiguration configuration;
    private WebListener listener;
    private boolean autoLoad = true;

    public WebScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new ScriptInterface(), "screensInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                injectScripts();
                if (listener != null) {
                    listener.onPageLoaded(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.error(new Exception(description + ": " + failingUrl), LOAD_ACTION);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWebScreenletConfiguration(WebScreenletConfiguration configuration) {
        this.configuration = configuration;
    }

    /** With auto-load on (the default), a configured screenlet loads when it is attached to a window. */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLoad && configuration != null) {
            load();
        }
    }

    public void setScrollEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
        webView.setHorizontalScrollBarEnabled(enabled);
        // With scrolling disabled, only move events are consumed, so taps still reach the page.
        webView.setOnTouchListener(enabled ? null : new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    public void setListener(WebListener listener) {
        this.listener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public void load() {
        String url = configuration.url;
        if (configuration.webType == WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED) {
            if (!SessionContext.isLoggedIn()) {
                if (listener != null) {
                    listener.error(new IllegalStateException("Nobody is logged in"), LOAD_ACTION);
                }
                return;
            }
            // A URL that starts with "/" loses that slash and is appended to getServer(), so the
            // server address must end in "/". Absolute URLs load unchanged but still carry the
            // auth headers.
            String page = url.startsWith("/") ? LiferayServerContext.getServer() + url.substring(1) : url;
            webView.loadUrl(page, LiferayServerContext.getAuthHeaders());
        } else {
            webView.loadUrl(url);
        }
    }

    private void injectScripts() {
        if (configuration == null) {
            return;
        }
        for (int rawJsResId : configuration.rawJs.values()) {
            InputStream in = getResources().openRawResource(rawJsResId);
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            webView.evaluateJavascript(scanner.hasNext() ? scanner.next() : "", null);
            scanner.close();
        }
    }

    private class ScriptInterface {

        private final Handler mainThread = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void postMessage(final String namespace, final String body) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScriptMessageHandler(namespace, body);
                    }
                }
            });
        }
    }
}
