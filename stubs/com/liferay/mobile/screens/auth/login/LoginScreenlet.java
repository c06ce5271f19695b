// Stand-in for Liferay Screens' com.liferay.mobile.screens.auth.login.LoginScreenlet (Screens is not served here).
// Inflates the layout named by its app:layoutId attribute (a LoginView) and logs in with Basic auth.
package com.liferay.mobile.screens.auth.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.liferay.mobile.screens.auth.BasicAuthMethod;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.viewsets.defaultviews.auth.login.LoginView;

public class LoginScreenlet extends FrameLayout {

    private final LoginView loginView;
    private LoginListener listener;

    public LoginScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = 0;
        // Only the app:layoutId attribute is read, so Screens attributes such as basicAuthMethod
        // have no effect here, and a layout without layoutId leaves the id at 0, which the inflate
        // call below cannot resolve.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("layoutId".equals(attrs.getAttributeName(i))) {
                layoutId = attrs.getAttributeResourceValue(i, 0);
            }
        }
        loginView = (LoginView) LayoutInflater.from(context).inflate(layoutId, this, false);
        addView(loginView);
        loginView.setScreenlet(this);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * "BASIC_AUTH": logs in with the view's login and password; the listener hears on the main thread.
     */
    public void performUserAction(String userActionName, Object... args) {
        if ("BASIC_AUTH".equals(userActionName)) {
            SessionContext.createBasicSession(loginView.getLoginEditText().getText().toString(),
                    loginView.getPasswordEditText().getText().toString());
            SessionContext.relogin(listener, BasicAuthMethod.SCREEN_NAME);
        }
    }
}
