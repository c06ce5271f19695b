/*
 * Composes and publishes a message-board post: the user picks a category, types a subject and
 * body, and sends them with MBMessageService. Each resume fetches categories for the group id
 * cached in UserManager. When no id is cached, it first resolves one through a server property
 * lookup. addDataToRecycler splits the flat category list into top-level groups and child lists
 * keyed by parent id, which the expandable list in the slide-up panel displays. Group, child and
 * listener clicks write mSelectBean, the value publishMessageAction requires, and close the panel
 * through onBackPressed.
 */
package st.st.com.production;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.mbcategory.MBCategoryService;
import com.liferay.mobile.android.v71.mbmessage.MBMessageService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.adapter.NewMessageAdapter;
import st.st.com.production.adapter.NewMessageCategoryAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.ScreenUtil;

public class NewMessageActivity extends BaseToolBarActivity {
    @BindView(R.id.new_message_layout_mask)
    View mMaskView;
    @BindView(R.id.news_message_layout_categories)
    View mBottomView;
    @BindView(R.id.news_message_recycler_categories_expand)
    ExpandableListView mExpandableListView;
    @BindView(R.id.new_message_text_categroization)
    TextView mCategroyText;
    @BindView(R.id.new_message_edit_body)
    EditText mBodyEditText;
    @BindView(R.id.new_message_edit_subject)
    EditText mSubjectEditText;

    /**
     * The chosen category. It stays null until a click sets it, and while null, publishing is
     * refused.
     */
    private CatrgoriesBean mSelectBean = null;
    /**
     * Flat list from the last non-empty load, handed on to NewCategoryActivity; null before any
     * load.
     */
    private ArrayList<CatrgoriesBean> mDatas = null;
    private List<CatrgoriesBean> mGroupTitle = new ArrayList<>();
    /**
     * Children keyed by the parent's id as a decimal string; for example, parent 42 gives key
     * "42". The click listeners rebuild the same key from getCategoryId.
     */
    private HashMap<String, List<CatrgoriesBean>> mSubTtilte = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, "Add Message");
        // Removes the default expand arrow from group rows.
        mExpandableListView.setGroupIndicator(null);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long
                    id) {

                // A group with no child list is a leaf: it is selected directly, and returning
                // true consumes the click so nothing expands. A group with children returns false
                // so the list expands it.
                List<CatrgoriesBean> childDatas = mSubTtilte.get(mGroupTitle.get(groupPosition).getCategoryId() + "");
                if (childDatas == null || childDatas.size() == 0) {
                    mSelectBean = mGroupTitle.get(groupPosition);
                    // mSelectBean is already assigned here. Only an id above zero updates the
                    // label and closes the panel.
                    if (mSelectBean.getCategoryId() > 0) {
                        mCategroyText.setText(mSelectBean.getName());
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int
                    childPosition, long id) {

                // Children come from the same key lookup, so childPosition indexes the list that
                // addDataToRecycler built for this group.
                List<CatrgoriesBean> childDatas = mSubTtilte.get(mGroupTitle.get(groupPosition).getCategoryId() + "");
                if (childDatas != null && childDatas.size() >= 0) {
                    mSelectBean = childDatas.get(childPosition);
                    if (mSelectBean.getCategoryId() > 0) {
                        mCategroyText.setText(mSelectBean.getName());
                        onBackPressed();
                    }
                }

                // The child click is always consumed.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        STApplication.getInstances().getDefaultTracker().setScreenName("add_message");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // A cached id above zero skips the lookup. Categories reload on every resume, so returning
        // from NewCategoryActivity refreshes the list.
        long groupId = UserManager.getInstance().getGroupId();
        if (groupId > 0) {
            loadCategory(groupId);
        } else {
            loadGroupId();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible mask means the picker is open. INVISIBLE keeps the panel's height for the next
        // slide.
        if (mMaskView.getVisibility() == View.VISIBLE) {
            mMaskView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.new_message_layout_categroization)
    public void pickerCategroy() {
        mMaskView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
        // Slides the panel up from one panel height below its place to 0 over 500 ms.
        ObjectAnimator downAni = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight(),
                0);
        downAni.setDuration(500);
        downAni.start();
    }

    @OnClick(R.id.news_message_categories_add)
    public void addNewCategoriesAction() {
        Intent intent = new Intent(this, NewCategoryActivity.class);
        // mDatas is null until categories have loaded; in that case NewCategoryActivity sets no
        // adapter and shows no rows.
        intent.putParcelableArrayListExtra("list_category", mDatas);
        startActivity(intent);
    }

    private void loadFail() {
    }

    /**
     * Asks the server for the property named util.GROUP_ID_NAME and treats its value as the
     * numeric group id. A valid reply is cached in UserManager before categories are loaded.
     */
    private void loadGroupId() {
        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                loadFail();
            }

            @Override
            public void onSuccess(String reply) {
                // Skips replies that arrive after the activity is destroyed, since its views would
                // be gone.
                if (!isDestroyed()) {
                    if (TextUtils.isEmpty(reply)) {
                        loadFail();
                    } else {
                        try {
                            // Long.valueOf turns "20143" into 20143. A non-numeric reply throws
                            // and is handled by the catch below, and zero or less counts as a
                            // failure.
                            long groupId = Long.valueOf(reply);
                            if (groupId <= 0) {
                                loadFail();
                            } else {
                                UserManager.getInstance().setGroudId(groupId);
                                loadCategory(groupId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NewMessageActivity.this.loadFail();
                        }
                    }
                }

            }
        });
        try {
            // The command maps the remote service path to its parameter object. The reply goes to
            // the callback set above.
            JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("propName", util.GROUP_ID_NAME);
                command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
                session.invoke(command);
            } catch (JSONException jsonException) {
                loadFail();
                throw new Exception(jsonException);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFail();
        }
    }

    private void loadCategory(long groupId) {
        Session session = SessionContext.createSessionFromCurrentSession();

        // Failure is only logged, so the list keeps whatever it showed before.
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception exception) {
                Log.e("NewMessageActivity", "get categories failure: " + exception.getMessage());
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(JSONArray result) {
                if (!isDestroyed()) {
                    ArrayList<CatrgoriesBean> datas = new ArrayList<>();
                    if (result != null) {
                        // Parse the categories
                        try {
                            // A malformed element ends parsing, but categories parsed before it
                            // are still shown.
                            for (int i = 0; i < result.length(); ++i) {
                                JSONObject jsonObject = (JSONObject) result.get(i);
                                CatrgoriesBean categoryBean = new CatrgoriesBean(jsonObject);
                                datas.add(categoryBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // An empty result still reaches addDataToRecycler, which then leaves the
                    // previous groups in place.
                    addDataToRecycler(datas);

                }
            }
        });

        // The callback must be set on the session before this call so the reply reaches it.
        MBCategoryService mbCategoryService = new MBCategoryService(session);
        try {
            mbCategoryService.getCategories(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both the group and child structures from scratch on each non-empty load. The
     * clear() calls matter because onResume reloads repeatedly.
     */
    private void addDataToRecycler(ArrayList<CatrgoriesBean> datas) {
        mDatas = datas;
        if (mDatas != null && mDatas.size() != 0) {
            mGroupTitle.clear();
            mSubTtilte.clear();
            for (CatrgoriesBean catrgoriesBean : mDatas) {
                // Parent id 0 marks a top-level group. Any other value files the category under
                // its parent's key, creating that list on first use.
                if (catrgoriesBean.getParentCategoryId() == 0) {
                    mGroupTitle.add(catrgoriesBean);
                } else {
                    String parentId = catrgoriesBean.getParentCategoryId() + "";
                    List<CatrgoriesBean> subDatas = mSubTtilte.get(parentId);
                    if (subDatas == null) {
                        subDatas = new ArrayList<>();
                    }
                    subDatas.add(catrgoriesBean);
                    mSubTtilte.put(parentId, subDatas);
                }
            }

            NewMessageCategoryAdapter adapter = new NewMessageCategoryAdapter(this, mGroupTitle, mSubTtilte);
            mExpandableListView.setAdapter(adapter);

            // Estimates 58 dp per category minus 8 dp, counting children even while collapsed, and
            // caps the height at 60% of the screen. Example: 12 categories at density 3 give
            // 12×174−24 = 2064 px; on a 2000 px screen the cap is 1200, so the height becomes
            // 1200. The cast requires the list's parent to be a LinearLayout.
            int totalHeight = datas.size() * DpUtil.dip2px(this, 58) - DpUtil.dip2px(this, 8);
            int screenHeight = ScreenUtil.getScreenHeight(this);
            if (totalHeight > screenHeight * 0.6f) {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) mExpandableListView
                                .getLayoutParams();
                params.height = (int) (screenHeight * 0.6f);
                mExpandableListView.setLayoutParams(params);
            }
        }
    }

    /**
     * Applies the same rule as the list clicks: remember the bean, and only for an id above zero
     * show its name and close the panel.
     */
    private NewMessageAdapter.NewMessageListener listener = new NewMessageAdapter.NewMessageListener() {

        @Override
        public void itemClick(CatrgoriesBean bean) {
            mSelectBean = bean;
            if (bean.getCategoryId() > 0) {
                mCategroyText.setText(bean.getName());
                onBackPressed();
            }
        }
    };

    @OnClick(R.id.new_message_button_publish)
    public void publishMessageAction() {
        // Checks run in the order category, body, subject; the first missing one shows its toast
        // and nothing is sent.
        if (mSelectBean == null) {
            showToast("Select Categorization First!");
        } else if (TextUtils.isEmpty(mBodyEditText.getText().toString())) {
            showToast("Input Text First!");
        } else if (TextUtils.isEmpty(mSubjectEditText.getText().toString())) {
            showToast("Input Subject First!");
        } else {
            Session session = SessionContext.createSessionFromCurrentSession();
            // The callback goes on the session before addMessage so the server reply is routed to
            // it.
            session.setCallback(new JSONObjectCallback() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    showToast("Publish Fail");
                    dismissWait();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    showToast("Publish Success");
                    dismissWait();
                    // Success returns RESULT_OK to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                }
            });

            // The wait dialog opens before the request. Success, the failure callback and a
            // synchronous exception each dismiss it.
            showWait(getString(R.string.publish));
            MBMessageService mbMessageService = new MBMessageService(session);
            try {
                // Arguments are the category id, then subject, then body, with null for the last
                // parameter.
                mbMessageService.addMessage(mSelectBean.getCategoryId(), mSubjectEditText.getText().toString(),
                        mBodyEditText.getText().toString(), null);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Publish Fail");
                dismissWait();
            }

        }
    }
}
