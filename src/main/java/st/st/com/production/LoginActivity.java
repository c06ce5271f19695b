/*
 * Shows the login screenlet, prefills the last saved user name, and after a successful login
 * stores credentials, records the user in UserManager and fetches announcements before opening
 * MainActivity. On every resume it sends an analytics screen view, loads logout pages in
 * off-screen WebViews and clears all WebView cookies. Login results come back through the
 * LoginListener callbacks. A wait dialog opens when the view starts a login and closes either in
 * onLoginFailure or in gotoMainActivity, which every notification outcome reaches.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.auth.login.LoginListener;
import com.liferay.mobile.screens.auth.login.LoginScreenlet;
import com.liferay.mobile.screens.context.LiferayPortalVersion;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.context.User;
import com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.utils.SaveValueToShared;
import st.st.com.production.utils.UrlUtil;
import st.st.com.production.view.MyLoginView;
import st.st.com.production.widget.RemberRemindDialog;

public class LoginActivity extends BaseActivity implements LoginListener {
    private final static String TAG = LoginActivity.class.getName();
    /**
     * This is the key under which onCreate reads the last login name from SharedPreferences.
     */
    private final String userName = "username";
    private final String userPassword = "userpassword";
    private final String autoLogin = "autoLogin";

    /**
     * Set from the layout in onCreate; onLoginSuccess checks it only before logging the user id.
     */
    private LoginScreenlet loginScreenlet;
    /**
     * Stays null when the screenlet has no MyLoginView child, and the submit hook in onCreate is
     * then skipped.
     */
    private MyLoginView mMyLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        // userExit runs before any login on this screen, and onLoginSuccess sets the new user
        // afterwards.
        UserManager.getInstance().userExit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Login");

        loginScreenlet = findViewById(R.id.login_screenlet);
        loginScreenlet.setListener(this);

        // The portal version is fixed to VERSION_70 before any login can start.
        LiferayServerContext.setPortalVersion(LiferayPortalVersion.VERSION_70);

        // Only direct children of the screenlet are scanned. If several are MyLoginView, the last
        // one found is kept.
        int childViewCount = loginScreenlet.getChildCount();
        for (int i = 0; i < childViewCount; i++) {
            View view = loginScreenlet.getChildAt(i);
            if (view instanceof MyLoginView) {
                mMyLoginView = (MyLoginView) loginScreenlet.getChildAt(i);

                // The default is null when no name was saved, so the field starts empty.
                String name = SaveValueToShared.getStringValueFromSharedPreference(LoginActivity.this, userName, null);
                mMyLoginView.setLoginName(name);

                CheckBox checkBox = mMyLoginView.findViewById(R.id.rememberme);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box opens the reminder dialog. firstAction leaves the box
                        // checked, while secondAction unchecks it, which re-enters this listener
                        // with isChecked false and so opens no second dialog.
                        if (isChecked) {
                            RemberRemindDialog dialog = new RemberRemindDialog(LoginActivity.this, new RemberRemindDialog.RememberRemindListener() {
                                @Override
                                public void firstAction() {

                                }

                                @Override
                                public void secondAction() {
                                    checkBox.setChecked(false);
                                }
                            });
                            dialog.show();
                        }
                    }
                });

            }
        }

        /** login submit*/
        if (null != mMyLoginView) {
            // showWait runs when the view begins a login. The dialog is closed in onLoginFailure
            // or in gotoMainActivity.
            mMyLoginView.setLoginListener(new MyLoginView.LoginListener() {
                @Override
                public void startLogin() {
                    showWait(getString(R.string.login_sign_in));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view hit is sent on every resume, not only when the activity is first
        // created.
        STApplication.getInstances().getDefaultTracker().setScreenName("Login");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

        // Both WebViews are created only to load logout pages and are never added to the layout.
        WebView webView = new WebView(this);
        webView.loadUrl(UrlUtil.getCompleteUrl("/c/portal/logout"));

        WebView webViewnow = new WebView(this);
        // Returning false keeps redirects from the logout page inside this WebView instead of
        // passing them to another app.
        webViewnow.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        webViewnow.loadUrl("https://tenant.example/logout.do");
        // createInstance sets up the legacy cookie sync before removeAllCookie, which clears every
        // cookie in the app's WebView store.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onLoginSuccess(User user) {
        Log.i(TAG, "onLoginSuccess");
        // The null check guards only the log line; credentials and the user are stored either way.
        if (loginScreenlet != null) {
            Log.i(TAG, "  userId = " + user.getId());
        }
        //store credentials
        SessionContext.storeCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
        //store user info
        UserManager.getInstance().setUser(user);
        loadNotifactions();
    }

    @Override
    public void onLoginFailure(Exception e) {
        Log.e(TAG, "onLoginFailure");
        Log.e(TAG, "  e = " + e.getMessage());
        Log.e(TAG, "  Server = " + LiferayServerContext.getServer());
        e.printStackTrace();
        // The wait dialog from startLogin closes and the user stays on this screen to try again.
        dismissWait();
        showToast("Login Fail");
    }

    @Override
    public void onAuthenticationBrowserShown() {
        Log.i(TAG, "onAuthenticationBrowserShown");
    }

    public void gotoMainActivity(ArrayList<AnnouncementBean> datas) {
        // Each notification outcome ends here, so this one call closes the login wait dialog on
        // every path.
        dismissWait();
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (datas != null) {
            bundle.putParcelableArrayList("object", datas);
        }
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, and finishing
        // removes the login screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(new Intent(intent));
        finish();
    }

    private void loadNotifactions() {
        Log.i(TAG, "loadNotifactions");
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.e(TAG, "loadNotifactions onFailure");
                Log.e(TAG, "  : " + e.getMessage());
                gotoMainActivity(null);
            }

            @Override
            public void onSuccess(JSONArray result) {
                Log.i(TAG, "loadNotifactions onSuccess");
                Log.i(TAG, "  result: " + result);
                // While finishing, it still navigates, but without announcements.
                if (LoginActivity.this.isFinishing()) {
                    gotoMainActivity(null);
                } else if (result == null || result.length() == 0) {
                    gotoMainActivity(null);
                } else {
                    // One unparsable entry drops the whole list and opens MainActivity with null.
                    final ArrayList<AnnouncementBean> mNotificationDatas = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            AnnouncementBean bean = new AnnouncementBean(jsonObject);
                            mNotificationDatas.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gotoMainActivity(null);
                            return;
                        }
                    }
                    // Newest first: for dates 50 and 80, compare returns 1, so the 80 entry comes
                    // first; equal dates return 0.
                    Collections.sort(mNotificationDatas, new Comparator<AnnouncementBean>() {
                        @Override
                        public int compare(AnnouncementBean o1, AnnouncementBean o2) {
                            //reverse the date
                            return o1.getDisplayDate() < o2.getDisplayDate() ? 1 : (o1.getDisplayDate() == o2.getDisplayDate() ? 0 : -1);
                        }
                    });
                    gotoMainActivity(mNotificationDatas);
                }
            }
        });
        // Any exception from building the command or from invoke lands in the outer catch, which
        // opens MainActivity without announcements.
        try {
            final JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("empUserId", UserManager.getInstance().getUser().getId());
                // pass url and parameters to invoke
                command.put("/st.employee/get-notification-announcementsentries-by-empuserid", params);
                session.invoke(command);
            } catch (org.json.JSONException jsonException) {
                // On a JSON error MainActivity is opened here. The exception is then rethrown to
                // the outer catch, which logs it and calls gotoMainActivity again.
                gotoMainActivity(null);
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            Log.e(TAG, "loadNotifications Exception");
            Log.e(TAG, "  : " + e.getMessage());
            gotoMainActivity(null);
        }
    }

}
