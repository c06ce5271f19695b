// Stand-in for Liferay Screens' com.liferay.mobile.screens.web.WebListener (Screens is not served here).
package com.liferay.mobile.screens.web;

/**
 * WebScreenlet reports every load failure here under the user action WEB_LOAD.
 */
public interface WebListener {

    void onPageLoaded(String url);

    void onScriptMessageHandler(String namespace, String body);

    void error(Exception e, String userAction);
}
