/*
 * Hosts the main signed-in screen: it builds a tablet grid or a phone pager, keeps the
 * notification badge and the scrolling announcement title current, fills the drawer header with
 * the user's name and portrait, and handles drawer actions, logout and QR code scanning.
 * Announcements arrive first from the launching intent and are fetched again from the portal on
 * each resume that follows a stop; the newest title is stored in mCurNotifyValue and picked up by
 * the scroll listener. A QR scan goes out to the scanner activity, comes back through
 * onActivityResult, is sent to the portal, and the reply is routed to a message dialog, an in-app
 * web view or an external browser. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy lets other components forward notification clicks or close this screen.
 */
package st.st.com.production;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.push.Push;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.context.User;
import com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder;
import com.liferay.mobile.screens.userportrait.UserPortraitListener;
import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import st.st.com.production.adapter.MenuTabletAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.controler.ItemControl;
import st.st.com.production.controler.UserManager;
import st.st.com.production.fragment.MainMenu1;
import st.st.com.production.urlactivity.SearchActivity;
import st.st.com.production.utils.LoginUtil;
import st.st.com.production.utils.NotificationUtil;
import st.st.com.production.utils.SaveValueToShared;
import st.st.com.production.utils.UrlUtil;
import st.st.com.production.widget.BackRemindDialog;
import st.st.com.production.widget.CircleIndicator;
import st.st.com.production.widget.HorizonScrollTextView;
import st.st.com.production.widget.QRCodeMessageDialog;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getName();
    private ImageView mMenuImage, mNotificationImage, mSearchImage;
    private DrawerLayout mDrawer;
    private final String userName = "username";
    private final String userPassword = "userpassword";
    /**
     * Starts true so the first onResume always loads the drawer portrait; onResume sets it false,
     * and picking the profile update item sets it true again so the portrait reloads when the user
     * returns.
     */
    private boolean mClickUpdate = true;
    /**
     * Set true by onStop so that only a resume after the screen was stopped fetches announcements
     * again; the first resume relies on the list passed in the launching intent.
     */
    private boolean mRefreshNotify = false;
    private TextView mNotifactionText;
    private NotificationManager mNotificationManager;

    private HorizonScrollTextView mRollFillText;
    /**
     * Title of the newest announcement, written by refreshNotify and read by the scroll listener;
     * empty until a fetch returns at least one entry.
     */
    private String mCurNotifyValue = "";
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The receiver must be unregistered in onDestroy; both actions are handled in mReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broad_notify_click");
        intentFilter.addAction("broad_exit");
        registerReceiver(mReceiver, intentFilter);

        // Reset on every create so a recreated activity does not fetch before it has been stopped
        // once.
        mRefreshNotify = false;

        mMenuImage = findViewById(R.id.main_content_top_image_menu);
        mMenuImage.setOnClickListener(this);

        mNotificationImage = findViewById(R.id.main_content_top_image_notifaction);
        mNotificationImage.setOnClickListener(this);

        mSearchImage = findViewById(R.id.main_content_top_image_search);
        mSearchImage.setOnClickListener(this);

        mNotifactionText = findViewById(R.id.main_content_top_text_notifaction);
        mDrawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mRollFillText = findViewById(R.id.main_text_roll_fill);
        mRollFillText.setOnHorizonScrollTextListener(new HorizonScrollTextView.HorizonScrollTextListener() {
            @Override
            public void restartScroll() {
                // Runs each time a scroll cycle restarts; the text is replaced only when a new
                // title exists and differs from the one shown, so an unchanged title keeps
                // scrolling without being re-initialised.
                if (!TextUtils.isEmpty(mCurNotifyValue) &&
                        !mCurNotifyValue.equals(mRollFillText.getText().toString())) {
                    mRollFillText.setText(mCurNotifyValue);
                    mRollFillText.init(getWindowManager());
                    mRollFillText.startScroll();
                }
            }
        });

        mRoolView = findViewById(R.id.main_layout_roll);

        // Tablets get a RecyclerView grid of menu items, phones get a ViewPager holding a single
        // menu fragment.
        if (isTabletDevice(this)) {
            initTabletLayout();
        } else {
            initPhoneLayout();
        }

        // The same confirmation dialog serves the double back press and the Logout drawer item;
        // only the first action does anything.
        mBackDialog = new BackRemindDialog(this, new BackRemindDialog.BackRemindListener() {
            @Override
            public void firstAction() {
                // Returns to the login screen with CLEAR_TOP and SINGLE_TOP, finishes this
                // activity, then turns off auto-login and removes the stored credentials before
                // logging out of the session context.
                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                SaveValueToShared.saveDataToSharedpreference(MainActivity.this, "autoLogin", false);
                SessionContext.removeStoredCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
                SessionContext.logout();
            }

            @Override
            public void secondAction() {

            }
        });

        // Confirming the QR message dialog starts a new scan, so the user can scan again straight
        // after seeing a result.
        mQRCodeMessageDialog = new QRCodeMessageDialog(this,
                new QRCodeMessageDialog.QRCodeMsgDialogListener() {
                    @Override
                    public void okAction() {
                        initiateScan();
                    }
                });

        // Waits one second, then hands the launching intent's extras to
        // NotificationUtil.clickNotify, which is also how the broad_notify_click broadcast is
        // handled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationUtil.clickNotify(MainActivity.this, getIntent().getExtras());
            }
        }, 1000);

        // The announcement list from the intent is read before push registration, which does not
        // depend on it.
        loadNotifactions();
        registerPush();
    }

    /**
     * Only flags that the next onResume should fetch announcements again; no fetch happens here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mRefreshNotify = true;
    }

    @Override
    public void onClick(View v) {
        if (mNotificationImage == v) {
            gotoNotificationView();
        } else if (v == mMenuImage) {
            mDrawer.openDrawer(GravityCompat.START);
        } else if (v == mSearchImage) {
            // The search screen gets a title and a url key in its extras, not a resolved address.
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", ItemControl.ITEM_TITLA_NEW);
            bundle.putString("url", "search.webviewurl");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Registers the device for portal push with the sender id from resources, using a session
     * copied from the current one; on success the returned token is stored in UserManager.
     */
    private void registerPush() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final String senderId = getString(R.string.sender_id);
        try {
            // Any exception while building the session or starting registration is caught below
            // and only logged, so a failed registration never stops the screen from opening.
            Session session = SessionContext.createSessionFromCurrentSession();

            Push push = Push.with(session);
            push.withPortalVersion(70);
            push.onSuccess(new Push.OnSuccess() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Log.i(TAG, "on registerPush Success");
                    Log.i(TAG, "  jsonObject: " + jsonObject.toString());
                    Log.i(TAG, "  <<<jsonObject");

                    try {
                        // A reply without a token field throws JSONException, which is logged and
                        // leaves the stored push token as it was.
                        UserManager.getInstance().setmPushToken(jsonObject.getString("token"));
                    } catch (JSONException e) {
                        Log.e(TAG, "on set push Token Exception");
                        Log.e(TAG, "  Exception: " + e.getMessage());
                    }
                }
            });

            push.onFailure(new Push.OnFailure() {
                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "on registerPush Failure");
                    Log.e(TAG, "  msg: " + e.getMessage());
                    Log.e(TAG, "  Server: " + LiferayServerContext.getServer());
                    Log.e(TAG, "  senderId: " + senderId);
                }
            });

            push.register(this, senderId);
        } catch (Exception e) {
            Log.e(TAG, "on registerPush Exception");
            Log.e(TAG, "  msg: " + e.getMessage());
        }
    }

    /**
     * Builds a system notification whose tap reopens this activity and whose full-screen intent
     * opens LaunchActivity.
     */
    private void sendNotifycation(String title, String body) {
        Notification.Builder builder = new Notification.Builder(this);
        Intent resultIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        // Masking to the low 28 bits gives a non-negative request code that changes with the
        // clock, so each notification gets its own PendingIntent rather than updating an earlier
        // one.
        int uniqueInt = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), uniqueInt, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(body);

        Intent XuanIntent = new Intent();
        XuanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XuanIntent.setClass(this, LaunchActivity.class);
        PendingIntent xuanpengdIntent = PendingIntent.getActivity(this, 0, XuanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setFullScreenIntent(xuanpengdIntent, true);
        // Every call posts under the same notification id, so a new notification replaces the
        // previous one instead of stacking.
        mNotificationManager.notify(2, builder.build());
    }

    /**
     * Announcements shown on the notification screen; the launching intent may replace it with
     * null, which refreshNotify handles.
     */
    private ArrayList<AnnouncementBean> mNotificationDatas = new ArrayList<AnnouncementBean>();

    /**
     * Passes the current list as a parcelable extra; it may still be null if the intent carried no
     * list and no fetch has succeeded.
     */
    private void gotoNotificationView() {
        Intent i = new Intent(MainActivity.this, NotificationViewActivity.class);
        i.putParcelableArrayListExtra("object", mNotificationDatas);
        startActivity(i);
    }

    private View mRoolView;

    /**
     * Asks the portal for the current user's announcements and, on success, rebuilds the list
     * sorted newest first and stores the newest title for the scrolling banner.
     */
    private void refreshNotify() {
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(final Exception exception) {
                Log.e(TAG, "refreshNotify onFailure");
                Log.e(TAG, "  exception: " + exception.getMessage());
            }

            @Override
            public void onSuccess(final JSONArray result) {
                // A null or empty reply, or a finishing activity, keeps the previous list and
                // title unchanged.
                if (isFinishing() || (result == null) || (0 == result.length())) {
                    return;
                }
                if (mNotificationDatas == null) {
                    mNotificationDatas = new ArrayList<AnnouncementBean>();
                }
                // The list is cleared only once a non-empty reply has arrived, so a failed fetch
                // never empties it.
                mNotificationDatas.clear();
                for (int i = 0; i < result.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) result.get(i);
                        AnnouncementBean bean = new AnnouncementBean(jsonObject);
                        mNotificationDatas.add(bean);
                    } catch (final JSONException e) {
                        Log.e(TAG, "result format exception");
                        Log.e(TAG, "  JSONException: " + e.getMessage());
                    }
                }
                // Sorts by display date in descending order: for dates 100 and 200 the comparator
                // returns 1 for the older entry, so the entry dated 200 ends up first.
                Collections.sort(mNotificationDatas, new Comparator<AnnouncementBean>() {
                    @Override
                    public int compare(AnnouncementBean bean, AnnouncementBean other) {
                        return bean.getDisplayDate() < other.getDisplayDate() ? 1 :
                                ((bean.getDisplayDate() == other.getDisplayDate()) ? 0 : -1);
                    }
                });
                // Every entry can fail to parse, leaving the list empty; the size check keeps
                // get(0) from throwing and leaves the old title in place.
                if (mNotificationDatas.size() > 0) {
                    mCurNotifyValue = mNotificationDatas.get(0).getTitle();
                }
            }
        });
        // The command maps a single service path to its parameter object, which holds only the
        // employee's user id.
        JSONObject command = new JSONObject();// 创建Command
        JSONObject params = new JSONObject();// 创建参数
        try {
            // Building or invoking the command can throw, for instance if no user is stored; the
            // error is logged and no callback runs.
            params.put("empUserId", UserManager.getInstance().getUser().getId());
            command.put("/st.employee/get-notification-announcementsentries-by-empuserid", params);
            session.invoke(command);
        } catch (Exception e) {
            Log.e(TAG, "session.invoke Exception: " + e.getMessage());
        }
    }

    /**
     * Replaces the list with the one passed by the launching activity; the result is null when the
     * intent has no such extra.
     */
    private void loadNotifactions() {
        mNotificationDatas = getIntent().getParcelableArrayListExtra("object");
    }

    private WebView webView;

    private void preLoadWebView() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final String showUrl = LiferayServerContext.getServer();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!mUrls.contains(url)) {
                    super.onPageStarted(view, url, favicon);
                    Log.i("app", "onPageStarted: " + url);
                    mUrls.add(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(mPause){
                    return;
                }
                super.onPageFinished(view, url);
                Log.i("app", "onPageFinished: " + url);
                if (url.equals(showUrl) || "https://servicedesk.example/sp/?id=landing".equals(url) ||
                        url.equals("https://staff.example/group/company/home")) {
                    webView.setVisibility(View.VISIBLE);
                    SaveValueToShared.saveDataToSharedpreference(MainActivity.this, "web_load_session", true);
                } else {
                    if (loadCount < 5 || !url.equals(mLastLoadUrl)) {
                        if (url.startsWith(UrlUtil.getCompleteUrl("login"))) {
                            mLastLoadUrl = LoginUtil.getLoginUrl(MainActivity.this);
                            view.postUrl(LoginUtil.getLoginUrl(MainActivity.this), LoginUtil.getLoginParams().getBytes());
                        } else {
                            mLastLoadUrl = url;
                            webView.loadUrl(showUrl);
                        }
                    } else {
                        webView.setVisibility(View.VISIBLE);
                    }

                    loadCount++;
                }
            }
        });
        webView.postUrl(LoginUtil.getLoginUrl(this), LoginUtil.getLoginParams().getBytes());
    }

    int loadCount = 0;
    private String mLastLoadUrl;
    private boolean mPause = false;
    private ArrayList<String> mUrls = new ArrayList<String>();

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        mPause =true;
    }

    /**
     * Records a screen view, updates the badge from locally stored notifications, refetches
     * announcements after a stop, and fills the drawer header.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("Main");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        SharedPreferences sharedPreferences = getSharedPreferences("st_sha", MODE_PRIVATE);
        int notificationCount = sharedPreferences.getInt("notification_num", 0);
        // The badge shows the number of rows in the local notification table and is hidden when
        // there are none.
        List<NotifyBean> curDatas = search();
        if (curDatas == null || curDatas.size() == 0) {
            mNotifactionText.setVisibility(View.GONE);
        } else {
            mNotifactionText.setText(curDatas.size() + "");
            mNotifactionText.setVisibility(View.VISIBLE);
        }
        if (mRefreshNotify) {
            refreshNotify();
        }

        TextView textView = null;
        UserPortraitScreenlet screenlet = null;
        // Stops at the first header that contains the name TextView; the portrait screenlet is
        // taken from that same header.
        int headCount = navigationView.getHeaderCount();
        for (int index = 0; index < headCount; index++) {
            textView = navigationView.getHeaderView(index).findViewById(R.id.textView);
            screenlet =
                    navigationView.getHeaderView(index).findViewById(R.id.imageView);
            if (textView != null) {
                break;
            }
        }
        if (textView != null) {
            User user = UserManager.getInstance().getUser();
            String middleName = user.getString("middleName");
            // Joins first, middle and last name with spaces; a missing middle name becomes the
            // text "null", which the replaceAll below deletes, so "Ann null Lee" turns into "Ann
            // Lee".
            String fullName =
                    user.getFirstName() + " " + (middleName) + " " + user.getLastName();
            if (!TextUtils.isEmpty(fullName)) {
                fullName = fullName.replaceAll("null", "");
            }
            textView.setText(fullName);
        }
        if (screenlet != null) {
            // The portrait is loaded when the screenlet does not load on its own, or when
            // mClickUpdate asks for a refresh after a profile update.
            if (!screenlet.isAutoLoad() || mClickUpdate) {
                screenlet.setUserId(SessionContext.getUserId());
                screenlet.loadLoggedUserPortrait();
                screenlet.setListener(new UserPortraitListener() {
                    @Override
                    public Bitmap onUserPortraitLoadReceived(Bitmap bitmap) {
                        return null;
                    }

                    @Override
                    public void onUserPortraitUploaded() {

                    }

                    @Override
                    public void error(Exception e, String s) {
                        Log.e(TAG, "portrait failed to load");
                        Log.e(TAG, "  Exception: " + e.getMessage());
                        Log.e(TAG, "  s: " + s);
                    }
                });
            }
        }
        // Cleared after every resume so later resumes skip the portrait reload until the profile
        // item is picked again.
        mClickUpdate = false;
    }

    /**
     * Loads every stored notification and returns the rows in reverse order; a null result from
     * the DAO gives an empty list.
     */
    private List<NotifyBean> search() {
        List<NotifyBean> data = STApplication.getInstances().getDaoSession().getNotifyBeanDao().loadAll();
        List<NotifyBean> curData = new ArrayList<>();
        if (data == null) {
            data = new ArrayList<>();
        }

        // Inserting each row at index 0 reverses the order, so rows a, b, c come back as c, b, a.
        for (NotifyBean notifyBean : data) {
            curData.add(0, notifyBean);
        }

        return curData;
    }

    /**
     * Pager adapter over a fixed fragment list; the page count is the list size and positions map
     * straight to list indexes.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


    /**
     * Signs the user out of UserManager and drops the receiver that was registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().userExit();
        unregisterReceiver(mReceiver);
    }

    /**
     * Only tablets have the grid; it uses 5 columns in landscape and 4 otherwise, matching
     * initTabletLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isTabletDevice(this)) {
            RecyclerView rv = findViewById(R.id.main_recycler);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rv.setLayoutManager(new GridLayoutManager(MainActivity.this, 5));
            } else {
                rv.setLayoutManager(new GridLayoutManager(MainActivity.this, 4));
            }
        }
    }

    /**
     * The phone pager holds one menu fragment.
     */
    private void initPhoneLayout() {
        List<Fragment> mFrageList = new ArrayList<>();
        MainMenu1 mMainMenu1 = new MainMenu1();

        mFrageList.add(mMainMenu1);

        FragmentPagerAdapter mFragmentPagerAdapter = new FragAdapter(getSupportFragmentManager(), mFrageList);
        final ViewPager vp = findViewById(R.id.viewpager);
        vp.setAdapter(mFragmentPagerAdapter);

        // The indicator is attached to the pager but hidden, since a single page needs no page
        // dots.
        CircleIndicator defaultIndicator = findViewById(R.id.indicator);
        defaultIndicator.setViewPager(vp);
        defaultIndicator.setVisibility(View.GONE);

    }

    /**
     * Sets the grid column count from the current orientation, attaches the menu adapter, and
     * starts an asynchronous news request whose article count is handed to the adapter.
     */
    private void initTabletLayout() {
        RecyclerView recyclerView = findViewById(R.id.main_recycler);
        if (MainActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        } else if (MainActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        final MenuTabletAdapter menuTabletAdapter = new MenuTabletAdapter(this);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new com.squareup.okhttp.Request.Builder()
                .url("http://news.example/rest/latest_news")
                .build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp runs this callback on a background thread; a failed request is ignored, so the
        // adapter keeps its default news count.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String content = response.body().string();
                try {
                    final JSONArray jsonArray = MainMenu1.newsArticles(content);
                    // The adapter must be touched on the UI thread, hence the hop back through
                    // runOnUiThread with the parsed array's length.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            menuTabletAdapter.updateNewsNumber(jsonArray.length());
                        }
                    });

                } catch (JSONException e) {
                    Log.e(TAG, "JSONException: " + e.getMessage());
                }

            }
        });

        recyclerView.setAdapter(menuTabletAdapter);
    }

    /**
     * Time of the last back press that was not followed by another within one second; it starts at
     * 0, so the first press only records the time.
     */
    private long currentTimeMillis;
    private BackRemindDialog mBackDialog;

    /**
     * Back closes the open drawer first; otherwise two presses within one second open the logout
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // For presses at 5000 ms and then 5600 ms the gap is 600, which is not above 1000, so
            // the dialog is shown; a gap of 1500 only restarts the timer.
            if (System.currentTimeMillis() - currentTimeMillis > 1000) {
                currentTimeMillis = System.currentTimeMillis();
            } else {
                mBackDialog.show();
            }
        }
    }

    /**
     * Handles drawer items: profile update, settings, QR scan and logout; other ids only close the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.updatefiles:
                // Marks the portrait for reloading, since the profile may change on the screen
                // opened next.
                mClickUpdate = true;
                Intent i = new Intent(this, UpdateProfileActivity.class);
                startActivity(i);
                break;
            case R.id.Settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.QrScan:
                initiateScan();
                break;
            // Logout asks for confirmation through the same dialog as the double back press.
            case R.id.Logout:
                mBackDialog.show();
                break;
        }
        // Makes the item non-checkable so it does not stay highlighted, and the drawer closes
        // whatever was picked.
        item.setCheckable(false);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    private Push.OnPushNotification notification = new Push.OnPushNotification() {

        @Override
        public void onPushNotification(JSONObject jsonObject) {
            Log.i(TAG, "onPushNotification");
            Log.i(TAG, "  jsonObject: " + jsonObject.toString());
            try {
                String message = jsonObject.getString("message");
                String notification = new JSONObject(message).getString("notification");
                JSONObject notificationJSON = new JSONObject(notification);
                String title = notificationJSON.getString("title");
                String body = notificationJSON.getString("body");
                sendNotifycation(title, body);
            } catch (Exception e) {
                Log.i(TAG, "onPushNotification Exception");
                Log.i(TAG, "  Exception: " + e.getMessage());
            }
        }

    };

    /**
     * broad_notify_click forwards the extras to the shared notification click handler; broad_exit
     * finishes this activity so another component can close it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("broad_notify_click".equals(intent.getAction())) {
                NotificationUtil.clickNotify(context, intent.getExtras());
            } else if ("broad_exit".equals(intent.getAction())) {
                finish();
            }
        }

    };

    /**
     * QR Code handling
     */
    private QRCodeMessageDialog mQRCodeMessageDialog;

    /**
     * Starts the ZXing scanner for QR formats only, on camera 0, in the portrait capture activity,
     * with no beep and no saved barcode image; the result comes back through onActivityResult.
     */
    private void initiateScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setPrompt("");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.initiateScan();
    }

    /**
     * parseActivityResult returns null for results that did not come from the scanner; those go on
     * to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode,
                intent);
        if (scanResult != null) {
            String qrCode = scanResult.getContents();
            // Null contents mean the user left the scanner without reading a code.
            if (qrCode == null) {
                Toast.makeText(this, "You cancelled the scanning", Toast.LENGTH_LONG).show();
            } else {
                onQRCodeResult(qrCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sends the scanned code with the user id to the portal and passes the JSON reply to
     * handleQRCodeDetail; every outcome ends in a path that dismisses the wait dialog.
     */
    private void onQRCodeResult(String qrCode) {
        Log.i(TAG + " onQRCodeResult", "qrCode: " + qrCode);

        // The wait dialog opened here is closed by handleQRCodeDetail or by
        // showQRCodeMessageDialog on each failure path.
        showWait("Loading...");

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG + " onQRCodeDetail.failure", "error: " + e.getMessage());
                showQRCodeMessageDialog("Server error: " + e.getMessage());
            }

            @Override
            public void onSuccess(String jsonAsString) {
                Log.i(TAG + " onQRCodeDetail.success", "qrCode: " + jsonAsString);
                try {
                    handleQRCodeDetail(jsonAsString);
                } catch (JSONException e) {
                    Log.e(TAG + " handleQRCodeDetail", "error: " + e.getMessage());
                    showQRCodeMessageDialog("JSON error: " + e.getMessage());
                    Log.e(TAG, "JSONException: " + e.getMessage());
                }
            }
        });

        // The command maps a service path to an object holding userId and qrCode; a failure while
        // building or invoking it shows the error dialog at once.
        try {
            JSONObject response = new JSONObject()
                    .put("/stqr.qrcode/get-qrcode-details",
                            new JSONObject()
                                    .put("userId", UserManager.getInstance().getUser().getId())
                                    .put("qrCode", qrCode));
            session.invoke(response);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            showQRCodeMessageDialog("Server error: " + e.getMessage());
        }

    }

    /**
     * Closes the wait dialog before showing the message, so each error path needs only this call.
     */
    private void showQRCodeMessageDialog(String msg) {
        dismissWait();
        mQRCodeMessageDialog.show(msg);
    }

    /**
     * Routes the reply by its output field, then by type and popup; a required field that is
     * missing throws JSONException, which onSuccess turns into a JSON error dialog.
     */
    private void handleQRCodeDetail(String jsonAsString) throws JSONException {
        // Dismissed first so the wait dialog closes even if parsing throws below.
        dismissWait();

        JSONObject jsonObject = new JSONObject(jsonAsString);

        // A success reply is either a message to show or a url to open; a type or popup value
        // other than those handled here does nothing further.
        String output = jsonObject.getString("output");
        if ("success".equals(output)) {
            Log.i(TAG + " handleQRCodeDetail", "success");

            String type = jsonObject.getString("type");
            if ("message".equals(type)) {
                String message = jsonObject.getString("message");
                Log.i(TAG + " handleQRCodeDetail", "message = " + message);

                showQRCodeMessageDialog(message);
            } else if ("url".equals(type)) {
                String popup = jsonObject.getString("popup");
                String url = jsonObject.getString("url");

                Log.i(TAG + " handleQRCodeDetail", "popup = " + popup + ", url = " + url);

                // internal opens the url in the app's own web view screen with an empty title;
                // external hands it to whatever app handles ACTION_VIEW.
                if ("internal".equals(popup)) {
                    Intent intent = new Intent(this, QRCodeWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title","");
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("external".equals(popup)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        } else if ("error".equals(output)) {
            Log.w(TAG + " handleQRCodeDetail", "failure: " + jsonObject.getString("message"));

            showQRCodeMessageDialog(jsonObject.getString("message"));
        } else {
            // Any output other than success or error is logged with the whole reply and still
            // shows its message field.
            Log.w(TAG + " handleQRCodeDetail", "unknown QRCodeDetail: " + jsonAsString);

            showQRCodeMessageDialog(jsonObject.getString("message"));
        }
    }

}
