// Stand-in for Liferay Screens' com.liferay.mobile.screens.auth.BasicAuthMethod (Screens is not served here).
package com.liferay.mobile.screens.auth;

/**
 * Offers only SCREEN_NAME, whereas the Liferay Screens enum also has EMAIL and USER_ID.
 */
public enum BasicAuthMethod {
    SCREEN_NAME
}
