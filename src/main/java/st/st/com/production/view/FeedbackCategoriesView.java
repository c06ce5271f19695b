/*
 * Lists the direct child categories of a given parent in a vertical RecyclerView. loadData stores
 * the parent and the listener, then starts the group-id lookup. pickerSuccess fetches every
 * category of the group on a new session, splits off the parent's children and counts each child's
 * own children. The resulting list goes first to the listener and then to a new adapter.
 * pickerFail, a null or empty response, a service failure and a throw when starting the request
 * all go to loadCategoriesFail.
 */
package st.st.com.production.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v71.mbcategory.MBCategoryService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.IDPicker.GroupIDPicker;
import st.st.com.production.R;
import st.st.com.production.adapter.FeedbackCategoriesAdapter;
import st.st.com.production.bean.CatrgoriesBean;

/**
 * Loads the group's categories and lists the given parent's direct children in a RecyclerView
 * through FeedbackCategoriesAdapter. Every outcome is reported to the listener.
 */
public class FeedbackCategoriesView extends RelativeLayout implements GroupIDPicker.GroupIDPickerListener{

    private static final String TAG = FeedbackCategoriesView.class.getName();
    /**
     * Bound by ButterKnife from fragment_feedback; the constructor gives it a LinearLayoutManager
     * so items can be laid out once an adapter is set.
     */
    @BindView(R.id.feedback_recycler)
    RecyclerView mRecyclerView;

    /**
     * Set in loadData and read only from the callbacks, so loadData must run first.
     */
    private FeedbackCategoriesListener mListener;
    /**
     * Its category id is the parent id that decides which fetched categories become list items.
     */
    private CatrgoriesBean mParentCatrgoriesBean;

    private Context mContext;
    /**
     * mContext is assigned by both constructors. The adapter receives mContext.
     */
    public FeedbackCategoriesView(Context context) {
        this(context,null);
        this.mContext=context;
    }

    public FeedbackCategoriesView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.mContext=context;
        // The layout is inflated into this view, so ButterKnife finds feedback_recycler inside it
        // and the layout manager can be set straight away.
        View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_feedback, this);
        ButterKnife.bind(this,mainView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void loadData(CatrgoriesBean catrgoriesBean,FeedbackCategoriesListener listener){
        this.mListener=listener;
        this.mParentCatrgoriesBean=catrgoriesBean;
        // This view is the picker's listener; its pickerSuccess and pickerFail are implemented
        // below.
        GroupIDPicker groupIDPicker=new GroupIDPicker(this);
        groupIDPicker.loadGroupId();
    }

    @Override
    public void pickerSuccess(final long groupId) {

        Log.i(TAG, "groupID picker success, groupId = " + groupId);
        final Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "get categories failure, message: " + e.getMessage());
                e.printStackTrace();
                mListener.loadCategoriesFail(e.getMessage());
            }

            @Override
            public void onSuccess(JSONArray result) {
                // An empty answer is reported to the listener as a failure with an empty message.
                if (result == null || result.length() == 0) {
                    Log.w(TAG, "get categories success, but no result: " + result);
                    mListener.loadCategoriesFail("");
                } else {
                    // direct children of the parent go to lists; the rest are grouped by their parent id
                    HashMap<String, List<String>> maps = new HashMap<String, List<String>>();
                    List<CatrgoriesBean> lists=new ArrayList<CatrgoriesBean>();
                    long parentId = mParentCatrgoriesBean.getCategoryId();
                    try {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject = (JSONObject) result.get(i);
                            CatrgoriesBean catrgoriesBean = new CatrgoriesBean(jsonObject);
                            if(catrgoriesBean.getParentCategoryId()==parentId){
                                lists.add(catrgoriesBean);
                            }else {
                                long catrgoriesParentID = catrgoriesBean.getParentCategoryId();
                                long catrgoriesID = catrgoriesBean.getCategoryId();
                                String curParentID=""+catrgoriesParentID;
                                String curCategoryId=""+catrgoriesID;
                                // Non-children are indexed by their parent id as a string; the
                                // same key is built from each item's id below, so each list's size
                                // is that item's child count.
                                List<String> categoryDatas=maps.get(curParentID);
                                if(categoryDatas==null){
                                    categoryDatas=new ArrayList<String>();
                                }
                                categoryDatas.add(curCategoryId);
                                maps.put(curParentID, categoryDatas);
                            }
                        }
                    } catch (Exception e) {
                        // A bad element ends the loop, but the beans read before it still go out
                        // as a success.
                        Log.e(TAG, "0125689: " + e.getMessage());
                        e.printStackTrace();
                    }
                    // Example: parent id 5 with fetched categories 6 (parent 5), 7 (parent 6) and
                    // 8 (parent 9) gives lists [6] and maps with "6" holding ["7"] and "9" holding
                    // ["8"]. Category 6 gets count 1, and the entry for 9 is never read.
                    for(CatrgoriesBean catrgoriesBean:lists){
                        List<String> subMaps=maps.get(""+catrgoriesBean.getCategoryId());
                        catrgoriesBean.setSubCategoryCount(subMaps==null?0:subMaps.size());
                    }
                    mListener.loadCategoriesSuccess(lists);
                    // setAdapter replaces any earlier adapter, so a repeated load shows only the
                    // latest list.
                    FeedbackCategoriesAdapter adapter=new FeedbackCategoriesAdapter(mContext,lists);
                    mRecyclerView.setAdapter(adapter);
                }
            }
        });

        // The callback is set before this request because the response is read only there.
        MBCategoryService mbCategoryService = new MBCategoryService(session);
        try {
            // All categories of the group, so that the children of each row can be counted.
            mbCategoryService.getCategories(groupId);
        }catch (Exception e){
            Log.e(TAG, "mbCategoryService.getCategories exception: " + e.getMessage());
            e.printStackTrace();
            // A throw while starting the request reaches the listener here, with its message.
            mListener.loadCategoriesFail(e.getMessage());
        }
    }

    @Override
    public void pickerFail() {
        // No request is made without a group id; the listener gets an empty message.
        mListener.loadCategoriesFail("");
    }

    /**
     * loadCategoriesFail receives an exception's message, or an empty string for a picker failure
     * or an empty response.
     */
    public interface FeedbackCategoriesListener{
        void loadCategoriesSuccess(List<CatrgoriesBean> catrgoriesBeen);
        void loadCategoriesFail(String message);
    }
}
