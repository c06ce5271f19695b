// Stand-in for Liferay Screens' com.liferay.mobile.screens.webcontent.display.WebContentDisplayScreenlet
// (Screens is not served here): a FrameLayout with a WebView that shows a web content article's HTML,
// fetched with /journal.journalarticle/get-article-content.
package com.liferay.mobile.screens.webcontent.display;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v7.journalarticle.JournalArticleService;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.Locale;

/**
 * load() asks for the article set by setArticleId, in the current group and the default locale.
 * The HTML uses the server as its base URL, so relative links resolve there, and failures are only
 * logged.
 */
public class WebContentDisplayScreenlet extends FrameLayout {

    private static final String TAG = WebContentDisplayScreenlet.class.getName();

    private final WebView webView;
    private String articleId;

    public WebContentDisplayScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void load() {
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new StringCallback() {
            @Override
            public void onSuccess(String html) {
                webView.loadDataWithBaseURL(LiferayServerContext.getServer(), html, "text/html", "UTF-8", null);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "Web content " + articleId + " failed to load", e);
            }
        });
        try {
            new JournalArticleService(session).getArticleContent(LiferayServerContext.getGroupId(), articleId,
                    Locale.getDefault().toString(), null);
        } catch (Exception e) {
            Log.e(TAG, "Web content " + articleId + " failed to load", e);
        }
    }
}
