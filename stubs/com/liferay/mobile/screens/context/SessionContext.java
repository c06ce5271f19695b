// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.SessionContext (Screens is not served here).
// Holds the logged-in user's Basic credentials and user JSON, hands out Liferay Mobile SDK 7.0.8 sessions
// for them, and keeps them in SharedPreferences.
package com.liferay.mobile.screens.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.liferay.mobile.android.auth.basic.BasicAuthentication;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.service.SessionImpl;
import com.liferay.mobile.android.v7.user.UserService;
import com.liferay.mobile.screens.auth.BasicAuthMethod;
import com.liferay.mobile.screens.auth.login.LoginListener;
import com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder.StorageType;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionContext {

    private static final String PREFERENCES = "liferay_screens_credentials";

    private static BasicAuthentication authentication;
    private static User currentUser;

    public static boolean isLoggedIn() {
        return authentication != null;
    }

    /** A new session with the logged-in credentials on every call. */
    public static Session createSessionFromCurrentSession() {
        if (authentication == null) {
            throw new IllegalStateException("Nobody is logged in");
        }
        return new SessionImpl(LiferayServerContext.getServer(),
                new BasicAuthentication(authentication.getUsername(), authentication.getPassword()));
    }

    /** Takes these credentials as the session's; the user is known once relogin succeeds. */
    public static void createBasicSession(String username, String password) {
        authentication = new BasicAuthentication(username, password);
        currentUser = null;
    }

    public static long getUserId() {
        return currentUser == null ? 0 : currentUser.getId();
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Fetches the user for the session's credentials and reports on the main thread. The lookup goes
     * by e-mail address when the login has an "@", else by screen name, whatever the method asked.
     * A failure ends the session.
     */
    public static void relogin(final LoginListener listener, BasicAuthMethod basicAuthMethod) {
        if (authentication == null) {
            listener.onLoginFailure(new IllegalStateException("Nobody is logged in"));
            return;
        }
        String login = authentication.getUsername();
        Session session = createSessionFromCurrentSession();
        session.setCallback(new JSONObjectCallback() {
            @Override
            public void onSuccess(JSONObject user) {
                currentUser = new User(user);
                listener.onLoginSuccess(currentUser);
            }

            @Override
            public void onFailure(Exception e) {
                logout();
                listener.onLoginFailure(e);
            }
        });
        UserService userService = new UserService(session);
        long companyId = LiferayServerContext.getCompanyId();
        try {
            if (login.contains("@")) {
                userService.getUserByEmailAddress(companyId, login);
            } else {
                userService.getUserByScreenName(companyId, login);
            }
        } catch (Exception e) {
            logout();
            listener.onLoginFailure(e);
        }
    }

    public static void logout() {
        authentication = null;
        currentUser = null;
    }

    public static void storeCredentials(StorageType storageType) {
        if (authentication == null || currentUser == null) {
            throw new IllegalStateException("Nobody is logged in");
        }
        // The storage type is ignored here and in the two methods below: the credentials always go
        // to the liferay_screens_credentials preferences, whereas Screens picks the credentials
        // store from the type it is given.
        preferences().edit()
                .putString("username", authentication.getUsername())
                .putString("password", authentication.getPassword())
                .putString("user", currentUser.toString())
                .apply();
    }

    public static void loadStoredCredentials(StorageType storageType) {
        SharedPreferences preferences = preferences();
        String username = preferences.getString("username", null);
        String password = preferences.getString("password", null);
        String user = preferences.getString("user", null);
        if (username == null || password == null || user == null) {
            return;
        }
        try {
            currentUser = new User(new JSONObject(user));
            authentication = new BasicAuthentication(username, password);
        } catch (JSONException e) {
            Log.e("SessionContext", "Stored user is not JSON", e);
        }
    }

    public static void removeStoredCredentials(StorageType storageType) {
        preferences().edit().clear().apply();
    }

    private static SharedPreferences preferences() {
        return LiferayScreensContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
