// Stand-in for Liferay Screens' com.liferay.mobile.screens.auth.login.LoginListener (Screens is not served here).
package com.liferay.mobile.screens.auth.login;

import com.liferay.mobile.screens.context.User;

public interface LoginListener {

    void onLoginSuccess(User user);

    void onLoginFailure(Exception e);

    void onAuthenticationBrowserShown();
}
