/*
 * Shows the app's settings: a push-notification checkbox, a cache-size line that clears the cache
 * when tapped, and a link to an About Us page. The checkbox state is kept in shared preferences
 * under "notifycation". Checking the box registers the device for push through the current session
 * and stores the returned token in UserManager. Unchecking opens a confirmation dialog: its
 * confirm action unregisters that token, and its cancel action checks the box again. The cache
 * text is filled on create and refreshed after each clear.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.push.Push;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.controler.DataCleanManager;
import st.st.com.production.controler.UserManager;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.utils.SaveValueToShared;
import st.st.com.production.widget.BackRemindDialog;

public class SettingsActivity extends BaseToolBarActivity {

    /**
     * Class.toString prefixes the name with "class ", so every log tag from this screen carries
     * that prefix.
     */
    private static final String TAG = SettingsActivity.class.toString();

    @BindView(R.id.settings_text_cache)
    TextView mCacheText;

    @BindView(R.id.settins_check_box)
    CheckBox mCheckBox;

    @BindView(R.id.settins_layout_production)
    View mProductionView;

    @BindView(R.id.settins_check_box_production)
    CheckBox mProductionCheckBox;

    /**
     * Created on first use by showSureDialog and reused each time the box is unchecked after that.
     */
    private BackRemindDialog sureDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Settings");
        // The production row is hidden on every create, and this activity sets no listener on its
        // checkbox.
        mProductionView.setVisibility(View.GONE);

        // A missing preference defaults to true, so the box starts checked until the user turns it
        // off.
        boolean notify = SaveValueToShared.getBooleanValueFromSharedPreference(this, "notifycation", true);
        // The box is set before the listener is attached, so restoring the saved state neither
        // registers nor opens the dialog.
        mCheckBox.setChecked(notify);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking opens the confirmation dialog, whose sure button unregisters; only
                // checking registers. The new state is saved either way before the user answers.
                if(isChecked == false){
                    showSureDialog();
                } else {
                    try {
                        Session session = SessionContext.createSessionFromCurrentSession();

                        // The result arrives through the callbacks. Only the token is kept, for
                        // the unregister call in showSureDialog.
                        Push.with(session).withPortalVersion(70).onSuccess(
                                new Push.OnSuccess() {
                                    @Override
                                    public void onSuccess(JSONObject data) {
                                        Log.i(TAG, "onSuccess: 推送" + data.toString());
                                        try {
                                            UserManager.getInstance().setmPushToken(data.getString("token"));
                                        } catch (JSONException e) {
                                            Log.e(TAG, "Push.onSuccess JSONException", e);
                                        }
                                    }
                                }
                        ).onFailure(new Push.OnFailure() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "Push.onFailure Exception", e);
                            }
                        }).register(SettingsActivity.this, getString(getResources().getIdentifier("gcm_defaultSenderId", "string", getPackageName()))) ;
                    } catch (Exception e) {
                        Log.e(TAG, "Push.with Exception", e);
                    }
                }

                SaveValueToShared.saveDataToSharedpreference(SettingsActivity.this, "notifycation", Boolean.valueOf(isChecked));
            }
        });
        showCacheSize();
    }

    private void showSureDialog() {
        if(sureDialog == null){
            sureDialog = new BackRemindDialog(this, new BackRemindDialog.BackRemindListener() {
                @Override
                public void firstAction() {
                    SaveValueToShared.saveDataToSharedpreference(SettingsActivity.this, "notifycation", Boolean.valueOf(false));

                    Session session = SessionContext.createSessionFromCurrentSession();
                    try {
                        String token = UserManager.getInstance().getmPushToken();
                        // Unregistering is skipped when UserManager holds no token, for example
                        // when the register call never succeeded.
                        if(!TextUtils.isEmpty(token)){
                            Push.with(session).withPortalVersion(70).unregister(token);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "showSureDialog Exception", e);
                    }
                }

                @Override
                public void secondAction() {
                    // Checking the box again fires the checked-change listener with true, which
                    // registers again and stores true.
                    mCheckBox.setChecked(true);
                }
            });
            sureDialog.updateMessage("You will no longer receive push notifications or Sunburst App. Are you sure you want to continue?");
        }
        sureDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen sends a screen-view hit named "settings" to the default
        // analytics tracker.
        STApplication.getInstances().getDefaultTracker().setScreenName("settings");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnClick(R.id.settings_layout_about_us)
    public void aboutUsAction() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "About Us");
        bundle.putString("url", "aboutus.webviewurl");
        // Only a title and a url entry are passed as extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.settings_layout_cache)
    public void clearCacheAction() {
        DataCleanManager.cleanApplicationData(this);
        showToast("Clear Cache Success");
        // The size is read again after clearing so the label shows what remains.
        showCacheSize();
    }

    public void showCacheSize() {
        try {
            // Whatever getTotalCacheSize returns is shown as text. If it throws, the label keeps
            // its previous text and the error is only logged.
            String size=""+DataCleanManager.getTotalCacheSize(this);
            mCacheText.setText(size);
        }catch (Exception e){
            Log.e(TAG, "showCacheSize Exception", e);
        }
    }

}
