/*
 * Shows announcements for one of the user's sites in a web screenlet, with a toolbar dropdown for
 * switching sites. Startup is a chain of async calls: fetch the parent group id property, then the
 * user's site groups, then the chosen site's announcement URL property, then load the page. The
 * callbacks and the menu listener share menuLists, siteUrlMap and parentGroupId. Resolved URLs are
 * cached by site name in siteUrlMap, so going back to a site skips the property lookup. The wait
 * dialog opened in onCreate is closed on each failure path, when the page loads, or on a screenlet
 * error.
 */
package st.st.com.production.urlactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.group.GroupService;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.web.WebListener;
import com.liferay.mobile.screens.web.WebScreenlet;
import com.liferay.mobile.screens.web.WebScreenletConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.BaseToolBarActivity;
import st.st.com.production.R;
import st.st.com.production.bean.SiteBean;
import st.st.com.production.util;
import st.st.com.production.utils.UrlUtil;
import st.st.com.production.view.SBAMenuView;

public class AnnoumentActivity extends BaseToolBarActivity implements WebListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_screenlet)
    protected WebScreenlet mWebScreenlet;
    /**
     * Site names shown in the dropdown. The list is filled once in initData and is not cleared.
     */
    private List<String> menuLists = new ArrayList<>();
    /**
     * Stays null until the site list arrives, so toolbar clicks before then do nothing.
     */
    private SBAMenuView mSBAMenuView = null;
    /**
     * Cache from site name to the URL its property returned. It is written on each successful
     * lookup in loadSiteUrl.
     */
    private HashMap<String, String> siteUrlMap = new HashMap<>();
    private final String TAG = AnnoumentActivity.class.getName();
    protected boolean mWebHasShow = false;
    /**
     * URL of the page to show, already completed by UrlUtil. startLoadUrl reads it.
     */
    protected String mOriginalUrl;
    /**
     * Empty until the property callback sets it. initData runs only after that, so the site filter
     * sees the fetched value.
     */
    private String parentGroupId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // The layout must be set before ButterKnife.bind, because bind looks the views up in it.
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Announcements");
        showWait(getString(R.string.loading));
        // The group id property gates everything else. On failure the screen stays with no sites
        // and no page.
        util.getMobileProperty("sba.st-engineering-group.groupid", new StringCallback() {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "Mobile Property onFailure: " + e.getMessage());
                Log.e(TAG, "  : " + e.getMessage());
                showToast(e.getMessage());
                dismissWait();
            }

            @Override
            public void onSuccess(String groupid) {
                Log.i(TAG, "Mobile Property onSuccess");
                Log.i(TAG, "  parentGroupId: " + groupid);
                parentGroupId = groupid;
                initData();
            }

        });
    }

    @OnClick(R.id.toolbar)
    public void showMenuAction() {
        // Needs both a built menu and at least one entry.
        if (mSBAMenuView != null && menuLists.size() > 0) {
            mSBAMenuView.showAsDropDown(mToolbar);
        }
    }

    private void initData() {
        Log.i(TAG, "initData");
        Session session = SessionContext.createSessionFromCurrentSession();

        // This callback receives the result of getUserSitesGroups below, so it must be set before
        // that call.
        session.setCallback(new JSONArrayCallback() {

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                showToast(e.getMessage());
                dismissWait();
            }

            @Override
            public void onSuccess(JSONArray result) {
                Log.i(TAG, "onSuccess");
                Log.i(TAG, "  result: " + result);
                Log.i(TAG, "  <<<<<<<<<<<<<<<<<");

                // With no sites, the wait dialog closes and nothing loads.
                if (result == null || result.length() == 0) {
                    dismissWait();
                    return;
                }

                try {
                    // Maps each site's group id, as a string, to its site name. It lets an "id"
                    // extra from the launching intent pick a site.
                    HashMap<String, String> siteNamesById = new HashMap<>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject jsonObject = result.getJSONObject(i);
                        SiteBean siteBean = new SiteBean(jsonObject);
                        // Every site is mapped, even ones left out of the menu, so an id from the
                        // intent can still name a site outside the parent group.
                        siteNamesById.put(siteBean.getGroupId() + "", siteBean.getName());
                        // Only named sites whose parent group id contains the fetched id as a
                        // substring enter the menu. An empty fetched id would let every named site
                        // in.
                        if (!TextUtils.isEmpty(siteBean.getName())
                                && siteBean.getParentGroupId().contains(parentGroupId)) {
                            menuLists.add(siteBean.getName());
                        }
                    }

                    //put default value
                    if (!menuLists.contains("ST Engineering LFR_ORGANIZATION")) {
                        // The default name is inserted at index 0, so the menu always holds at
                        // least one entry.
                        menuLists.add(0, "ST Engineering LFR_ORGANIZATION");
                    }

                    if (menuLists.size() >= 1) {
                        // Picks the first entry that equals or contains the default name. For
                        // example, ["ST Engineering LFR_ORGANIZATION", "Site A"] gives index 0.
                        // The fallback to 0 covers a search that finds nothing.
                        int targetIndex = -1;
                        for (int i = 0; i < menuLists.size(); i++) {
                            if (menuLists.get(i) != null
                                    && ("ST Engineering LFR_ORGANIZATION".equals(menuLists.get(i))
                                    || menuLists.get(i).contains("ST Engineering LFR_ORGANIZATION"))) {
                                targetIndex = i;
                                break;
                            }
                        }

                        if (targetIndex < 0) {
                            targetIndex = 0;
                        }
                        // The toolbar shows the name after util.processName, not the raw site
                        // name.
                        initToolbar(R.id.toolbar, R.id.toolbar_title, util.processName(menuLists.get(targetIndex)));

                        mSBAMenuView = new SBAMenuView(AnnoumentActivity.this, menuViewListener, menuLists);

                        // siteUrlMap is written only by loadSiteUrl's success callback. A cached
                        // URL is shown when present; otherwise the URL is fetched.
                        if (siteUrlMap.containsKey(menuLists.get(targetIndex))) {
                            showUrl(siteUrlMap.get(menuLists.get(targetIndex)));
                        }else{
                            Intent intent = getIntent();
                            // An "id" extra that names a known site overrides the default site for
                            // the first title and page. An empty or unknown id falls back to the
                            // default.
                            String id = intent.getStringExtra("id");
                            if (!TextUtils.isEmpty(id)
                                    && siteNamesById.containsKey(id)) {
                                initToolbar(R.id.toolbar, R.id.toolbar_title, util.processName(siteNamesById.get(id)));
                                loadSiteUrl(siteNamesById.get(id));
                            }else{
                                loadSiteUrl(menuLists.get(targetIndex));
                            }
                        }
                    } else {
                        dismissWait();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "result Exception: " + e.getMessage());
                    dismissWait();
                    showToast(e.getMessage());
                }
            }
        });

        GroupService groupService = new GroupService(session);
        try {
            // The outcome reaches the callback set above. A throw from this call is only logged.
            groupService.getUserSitesGroups();
        } catch (Exception e) {
            Log.e(TAG, "getUserSitesGroups Exception: " + e.getMessage());
        }
    }

    /**
     * Looks up the announcement URL property for a site name, using util.getAnnouncementGroupId to
     * turn the name into the property name. On success the URL is cached under the site name and
     * shown. On failure the user sees an invalid-group toast and the wait dialog closes.
     */
    private void loadSiteUrl(String groupName) {
        Log.i(TAG, "loadSiteUrl, groupName: " + groupName);
        final String propName = util.getAnnouncementGroupId(groupName);
        Log.i(TAG, "loadSiteUrl, propName: " + propName);

        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new StringCallback() {

            @Override
            public void onFailure(Exception e) {
                showToast(getString(R.string.invalid_id_group));
                dismissWait();
                Log.e(TAG, "get propName onFailure: " + e.getMessage());
                Log.e(TAG, "  , propName: " + propName);
            }

            @Override
            public void onSuccess(String url) {
                siteUrlMap.put(groupName, url);
                showUrl(url);
            }
        });

        JSONObject command = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("propName", propName);
            // The command maps the remote method path to its parameter object, which is the JSON
            // form session.invoke takes.
            command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
            session.invoke(command);
        } catch (Exception e) {
            showToast(getString(R.string.loading_url_fail));
            dismissWait();
            Log.e(TAG, "Server Exception: " + e.getMessage());
        }
    }

    /**
     * Completes the URL through UrlUtil, reopens the wait dialog and starts loading. onPageLoaded
     * or error closes the dialog.
     */
    private void showUrl(String url) {
        Log.i(TAG, "showUrl: " + url);
        mOriginalUrl = UrlUtil.getCompleteUrl(url);
        SessionContext.createSessionFromCurrentSession();
        showWait(getString(R.string.loading));
        startLoadUrl();
    }

    /**
     * Picking a site retitles the toolbar, then shows the cached URL or fetches it first.
     */
    private SBAMenuView.SBAMenuViewListener menuViewListener = new SBAMenuView.SBAMenuViewListener() {

        @Override
        public void onMenuItem(String name) {
            Log.i(TAG, "onMenuItem: " + name);
            mSBAMenuView.dismiss();
            initToolbar(R.id.toolbar, R.id.toolbar_title, util.processName(name));
            util.processName(name);
            showWait(getString(R.string.loading));

            if (siteUrlMap.containsKey(name)) {
                showUrl(siteUrlMap.get(name));
            } else {
                loadSiteUrl(name);
            }
        }
    };

    /**
     * Closes the wait dialog that onCreate or showUrl opened.
     */
    @Override
    public void onPageLoaded(String url) {
        Log.i(TAG, "onPageLoaded： " + url);
        dismissWait();
    }

    @Override
    public void onScriptMessageHandler(String namespace, String body) {
        Log.i(TAG, "onScriptMessageHandler");
    }

    /**
     * Screenlet load errors end the wait with a generic failure toast.
     */
    @Override
    public void error(Exception e, String s) {
        Log.e(TAG, "error: " + e.getMessage());
        showToast(getString(R.string.loading_url_fail));
        dismissWait();
    }

    /**
     * Relative URLs are wrapped in the portal login endpoint so the page opens authenticated.
     * Server S and path P give S + "c/portal/login?redirect=" + P, P encoded but for its "/", so S
     * must end with "/".
     */
    protected void startLoadUrl() {
        Log.i(TAG, "startLoadUrl: " + mOriginalUrl);
        Log.i(TAG, "  SessionContext.isLoggedIn(): " + SessionContext.isLoggedIn());
        Log.i(TAG, "  LiferayServerContext.getServer(): " + LiferayServerContext.getServer());

        String server = LiferayServerContext.getServer();
        String url = server + "c/portal/login" + "?" + "redirect" + "=" + Uri.encode(mOriginalUrl, "/");
        mWebScreenlet.setVisibility(View.VISIBLE);
        WebScreenletConfiguration.WebType webType = WebScreenletConfiguration.WebType.LIFERAY_AUTHENTICATED;

        // Absolute URLs are loaded directly without the portal login redirect
        if (mOriginalUrl.startsWith("http")) {
            // The prefix test also matches https URLs, so those load directly too.
            url = mOriginalUrl;
            webType = WebScreenletConfiguration.WebType.OTHER;
        }

        Log.i(TAG, "  url: " + url);

        WebScreenletConfiguration webScreenletConfiguration =
                new WebScreenletConfiguration.Builder(url)
                        .setWebType(webType)
                        .load();

        // Auto-load is off so the page loads only at the explicit load() call, after the
        // configuration and listener are in place.
        mWebScreenlet.setAutoLoad(false);
        mWebScreenlet.setWebScreenletConfiguration(webScreenletConfiguration);
        mWebScreenlet.setScrollEnabled(true);
        // Registering this activity routes onPageLoaded and error back here, where the wait dialog
        // is closed.
        mWebScreenlet.setListener(this);
        mWebScreenlet.load();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity.
        finish();
    }
}
