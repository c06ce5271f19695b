/*
 * Builds the login page address and a form-encoded login body from the credentials held by the
 * current Liferay session, so a web view can sign in with them.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.net.Uri;

import com.liferay.mobile.android.auth.basic.BasicAuthentication;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.Date;

public class LoginUtil {


    public static String getLoginUrl(Context context){
        return UrlUtil.getCompleteUrl("login?p_p_id=58&p_p_lifecycle=1&p_p_state=maximized&p_p_mode=view&_58_struts_action=/login/login");
    }

    public static String getLoginParams(){

        Session session = SessionContext.createSessionFromCurrentSession();

        // The cast throws ClassCastException if the current session uses an authentication other
        // than BasicAuthentication.
        BasicAuthentication basicAuthentication = (BasicAuthentication) session.getAuthentication();

        long dateTime = new Date().getTime();
        String loginName = basicAuthentication.getUsername();
        String password = basicAuthentication.getPassword();

        // Credentials are percent-encoded with Uri.encode so characters such as & or = in them
        // cannot split the body; formDate is the current time in milliseconds.
        return "_58_formDate="+dateTime+
                "&_58_saveLastPath=false"+
                "&_58_redirect="+
                "&_58_doActionAfterLogin=false"+
                "&_58_login="+Uri.encode(loginName)+
                "&_58_password="+Uri.encode(password)+
                "&_58_rememberMe=true"+
                "&_58_rememberMeCheckbox=false";
    }
}
