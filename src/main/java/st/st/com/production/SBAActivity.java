/*
 * Shows an expandable list of links and opens a chosen link's title and url in SBAItemActivity. A
 * group row with a url opens that url, while a group without one expands as usual; child rows open
 * their link on phones only. At start the activity asks the group service for the user's sites and
 * collects their non-empty names into menuLists to build the toolbar dropdown menu. That menu
 * opens only when it holds more than one name. The click handlers read group and child rows from
 * mGroupTitle and mSubTtilte.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v62.group.GroupService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.app.STApplication;
import st.st.com.production.bean.SBABean;
import st.st.com.production.bean.SiteBean;
import st.st.com.production.urlactivity.SBAItemActivity;
import st.st.com.production.view.SBAMenuView;

public class SBAActivity extends BaseToolBarActivity {

    /**
     * The toolbar is the anchor for the dropdown menu in showMenuAction.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.sba_expand)
    ExpandableListView mExpandableListView;

    /**
     * Group rows; the click handlers read titles and urls from it by group position.
     */
    private List<SBABean> mGroupTitle;
    /**
     * Child rows keyed by their group's title, so a group's title must be a key here for its child
     * clicks to work.
     */
    private HashMap<String, List<SBABean>> mSubTtilte;
    /**
     * Site names gathered by initData, appended on each success without being cleared first.
     */
    private List<String> menuLists = new ArrayList<String>();
    /**
     * Stays null until the sites load, so the menu button does nothing before then.
     */
    private SBAMenuView mSBAMenuView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sba);
        ButterKnife.bind(this);

        initToolbar(R.id.toolbar, R.id.toolbar_title,"SBA Specific Links");

        // Passing null removes the default expand arrow.
        mExpandableListView.setGroupIndicator(null);
        //点击第一级标题执行动作
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false for a group without a url lets the list expand or collapse it as
                // usual.
                if (mGroupTitle != null) {
                    if (!TextUtils.isEmpty(mGroupTitle.get(groupPosition).getUrl())) {
                        Intent intent = new Intent(SBAActivity.this, SBAItemActivity.class);
                        intent.putExtra("title", mGroupTitle.get(groupPosition).getTitle());
                        intent.putExtra("url", mGroupTitle.get(groupPosition).getUrl());
                        startActivity(intent);
                        // Returning true consumes the click, so a group with a url does not also
                        // expand.
                        return true;
                    }
                }
                return false;
            }
        });

        //点击子项目执行动作
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // On tablets a child click is consumed but opens nothing.
                if (!isTabletDevice(SBAActivity.this)) {
                    Intent intent = new Intent(SBAActivity.this, SBAItemActivity.class);
                    // Finds the children by the group's title, then takes the clicked child: for
                    // example, group 1 titled "Forms" with children [A, B] and childPosition 1
                    // opens B.
                    intent.putExtra("title", mSubTtilte.get(mGroupTitle.get(groupPosition).getTitle()).get(childPosition).getTitle());
                    intent.putExtra("url", mSubTtilte.get(mGroupTitle.get(groupPosition).getTitle()).get(childPosition).getUrl());
                    startActivity(intent);
                }
                return true;
            }
        });
        // The wait is dismissed in either callback of initData.
        showWait(getString(R.string.loading));
        initData();
    }



    @Override
    protected void onResume() {
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("sba_specific_links");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    @OnClick(R.id.toolbar_image_menu)
    public void showMenuAction() {
        // Needs the menu to be built and at least two site names; a single site gives no menu.
        if (mSBAMenuView != null && menuLists.size() > 1) {
            mSBAMenuView.showAsDropDown(mToolbar);
        }
    }

    private void initData() {

        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                dismissWait();
                showToast(e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                dismissWait();
                // With no sites, mSBAMenuView stays null and the menu button stays inactive.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object item = jsonArray.get(i);
                        JSONObject jsonObject = (JSONObject) item;
                        SiteBean siteBean = new SiteBean(jsonObject);
                        // Sites with empty names are skipped, so the menu can hold fewer names
                        // than the array has items.
                        if (!TextUtils.isEmpty(siteBean.getName())) {
                            menuLists.add(siteBean.getName());
                        }
                    }

                    // Built after the loop so that it receives the full list of names.
                    mSBAMenuView = new SBAMenuView(SBAActivity.this, menuViewListener, menuLists);

                } catch (Exception e) {
                    dismissWait();
                    showToast(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        GroupService groupService = new GroupService(session);
        try {
            // The session callback above receives the result of this call, and a failure to send
            // is only logged.
            groupService.getUserSites();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private SBAMenuView.SBAMenuViewListener menuViewListener = new SBAMenuView.SBAMenuViewListener() {
        @Override
        public void onMenuItem(String menuItem) {

        }
    };

    private String dealShow(String name) {
        if (!TextUtils.isEmpty(name)) {
            if ("/st-aerospace".equals(name)) {
                name = "ST Aerospace";
            } else if ("/st-dynamics".equals(name)) {
                name = "ST Dynamics";
            } else if ("/st-electronics".equals(name)) {
                name = "ST Electronics";
            } else if ("/st-engineering".equals(name)) {
                name = "ST Engineering";
            } else if ("/st-kinetics".equals(name)) {
                name = "ST Kinetics";
            } else if ("/st-marine".equals(name)) {
                name = "ST Marine";
            } else if ("/ste50".equals(name)) {
                name = "STE50";
            }
        }
        return name;
    }

}
