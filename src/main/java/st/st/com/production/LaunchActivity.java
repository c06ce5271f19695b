/*
 * Decides at startup whether to reuse a stored login or send the user to LoginActivity, and after
 * a successful relogin fetches the user's announcements before opening MainActivity. onCreate
 * restores credentials from SharedPreferences and starts an asynchronous relogin, whose result
 * arrives through the LoginListener callbacks. onLoginSuccess stores the credentials and the user
 * in UserManager, and loadNotifactions then reads that user's id for its request. Every path ends
 * by starting another activity and finishing this one.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.auth.BasicAuthMethod;
import com.liferay.mobile.screens.auth.login.LoginListener;
import com.liferay.mobile.screens.context.LiferayScreensContext;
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

import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.controler.UserManager;

public class LaunchActivity extends BaseActivity implements LoginListener {

    private final static String TAG = LaunchActivity.class.getName();

    private final String userName = "username";
    private final String userPassword = "userpassword";
    private final String AUTOLOGIN = "autoLogin";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        Log.i(TAG, "LiferayServerContext.getPortalVersion: " + LiferayServerContext.getPortalVersion());
        // When an existing task is brought to the front, this instance closes at once so the
        // existing stack is shown, and no relogin runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Initialization comes before loading credentials, and isLoggedIn reports on whatever
            // loadStoredCredentials restored from SharedPreferences.
            LiferayScreensContext.init(this);
            SessionContext.loadStoredCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
            // relogin is asynchronous, so this activity stays open until onLoginSuccess or
            // onLoginFailure runs.
            if (SessionContext.isLoggedIn()) {
                //relogin with the stored credentials
                SessionContext.relogin(this, BasicAuthMethod.SCREEN_NAME);
            } else {
                //go to LoginActivity
                gotoLoginActivity();
                // Finishing after starting LoginActivity takes this screen off the back stack, so
                // Back from login does not return to the launch layout.
                finish();
            }
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        // Credentials are stored again after relogin so the next start can find them. The user
        // must be set in UserManager before loadNotifactions, because the request reads its id.
        Log.i(TAG, "onLoginSuccess: userId = " + user.getId());
        //store credentials
        SessionContext.storeCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
        //store user info
        UserManager.getInstance().setUser(user);
        loadNotifactions();
    }

    @Override
    public void onLoginFailure(Exception e) {
        // This method does not clear the stored credentials. The user goes to LoginActivity with
        // the launch extras, and this screen closes.
        Log.e(TAG, "onLoginFailure: e = " + e.getMessage());
        gotoLoginActivity();
        e.printStackTrace();
        finish();
    }

    @Override
    public void onAuthenticationBrowserShown() {
        Log.i(TAG, "onAuthenticationBrowserShown");
    }

    /**
     * Forwards this activity's launch extras unchanged to LoginActivity; with no extras the intent
     * carries none.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void gotoMainActivity(ArrayList<AnnouncementBean> datas) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = getIntent().getExtras();
        // The extras start from the launch intent's bundle so they reach MainActivity.
        // Announcements go under key "object" only when datas is non-null, so a null list leaves
        // that key absent rather than empty.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (datas != null) {
            bundle.putParcelableArrayList("object", datas);
        }
        intent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of stacking
        // a new one. The intent is copied before it is started, and this activity then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(new Intent(intent));
        finish();
    }

    private void loadNotifactions() {
        // The callback must be set before invoke, because the response is delivered to it.
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.i(TAG, "go to main activity without notifications, Server return Failure: " + e.getMessage());
                gotoMainActivity(null);
            }

            @Override
            public void onSuccess(JSONArray result) {
                Log.i(TAG, "get notification by user Success");
                // Even while this activity is finishing, navigation still happens, but without
                // announcements.
                if (isFinishing()) {
                    Log.i(TAG, "go to main activity without notifications, LaunchActivity is Finish.");
                    gotoMainActivity(null);
                } else if (result == null || result.length() == 0) {
                    Log.i(TAG, "go to main activity without notifications, no result return.");
                    gotoMainActivity(null);
                } else {
                    // If any entry fails to parse, the whole list is dropped: the loop opens
                    // MainActivity with null and returns, so partial results are never passed on.
                    final ArrayList<AnnouncementBean> mNotificationDatas = new ArrayList<>();
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            AnnouncementBean bean = new AnnouncementBean(jsonObject);
                            mNotificationDatas.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(TAG, "go to main activity without notifications, error: " + e.getMessage());
                            gotoMainActivity(null);
                            return;
                        }
                    }
                    // Sorts newest first. For display dates 100 and 200, compare returns 1, which
                    // places the 200 entry first. Equal dates return 0 and keep their order,
                    // because Collections.sort is stable.
                    Collections.sort(mNotificationDatas, new Comparator<AnnouncementBean>() {
                        @Override
                        public int compare(AnnouncementBean o1, AnnouncementBean o2) {
                            //reverse the date
                            return o1.getDisplayDate() < o2.getDisplayDate() ? 1 : (o1.getDisplayDate() == o2.getDisplayDate() ? 0 : -1);
                        }
                    });
                    Log.i(TAG, "go to main activity with notifications");
                    gotoMainActivity(mNotificationDatas);
                }
            }
        });
        // The command maps the service path to its parameters, and session.invoke sends it and
        // reports through the callback set above.
        final JSONObject command = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("empUserId", UserManager.getInstance().getUser().getId());
            // pass url and parameters to invoke
            command.put("/st.employee/get-notification-announcementsentries-by-empuserid", params);
            session.invoke(command);
        } catch (Exception e) {
            // If building or sending the command throws, MainActivity opens without announcements
            // and the callback is never reached.
            gotoMainActivity(null);
            e.printStackTrace();
        }
    }


}
