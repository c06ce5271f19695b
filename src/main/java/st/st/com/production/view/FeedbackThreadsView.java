/*
 * Shows the forum threads of one category in a RecyclerView backed by FeedbackThreadsAdapter. The
 * load path matches the tablet view: GroupIDPicker supplies the group id, pickerSuccess fetches
 * the threads, and loadCategoriesMessage fetches the category's messages on the same Session and
 * merges them into the beans. The merged list becomes mDatas, and each successful load installs a
 * new adapter built from it. deleteThreadView edits mDatas and tells the current adapter the data
 * changed. loadData must be called first, because the picker callbacks use the stored category and
 * listener without null checks.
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
import com.liferay.mobile.android.v71.mbmessage.MBMessageService;
import com.liferay.mobile.android.v71.mbthread.MBThreadService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.IDPicker.GroupIDPicker;
import st.st.com.production.R;
import st.st.com.production.adapter.FeedbackThreadsAdapter;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.bean.ThreadBean;

public class FeedbackThreadsView extends RelativeLayout implements GroupIDPicker.GroupIDPickerListener {
    private static final String TAG = FeedbackThreadsView.class.getName();

    @BindView(R.id.feedback_recycler)
    RecyclerView mRecyclerView;

    //1查找到对应部门的GroupId
    //2查找出对应GroupId和CategoryId下的所有message
    private long mGroupId;
    private CatrgoriesBean mParentCatrgoriesBean;
    /**
     * Holds the list object that was also handed to the adapter most recently installed in this
     * class; deleteThreadView removes beans from it.
     */
    private List<ThreadBean> mDatas = new ArrayList<>();
    private FeedbackThreadsListener mListener;

    public FeedbackThreadsView(Context context) {
        this(context, null);
    }

    public FeedbackThreadsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_feedback, this);
        ButterKnife.bind(this, view);
        // Without a layout manager the RecyclerView lays out no items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void loadData(CatrgoriesBean parentCatrgoriesBean, FeedbackThreadsListener threadsListener) {
        mListener = threadsListener;
        mParentCatrgoriesBean = parentCatrgoriesBean;
        GroupIDPicker picker = new GroupIDPicker(this);
        picker.loadGroupId();
    }

    /**
     * Returns early when there is no data or no adapter. Otherwise it removes the first bean with
     * a matching id and notifies the adapter. The listener is called only when a bean was removed.
     */
    public void deleteThreadView(int threadId) {
        if (mDatas == null || mDatas.size() == 0) return;
        if (mRecyclerView.getAdapter() == null) return;
        ThreadBean targetBean = null;
        for (ThreadBean temp : mDatas) {
            if (temp.getThreadId() == threadId) {
                targetBean = temp;
                break;
            }
        }
        if (targetBean != null) {
            mDatas.remove(targetBean);
            // This cast holds because every adapter set in this class is a FeedbackThreadsAdapter.
            FeedbackThreadsAdapter adapter = (FeedbackThreadsAdapter) mRecyclerView.getAdapter();
            adapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.deleteSuccess();
            }
        }
    }

    public void refreshData(){
        GroupIDPicker picker = new GroupIDPicker(this);
        picker.loadGroupId();
    }

    @Override
    public void pickerSuccess(long groupId) {
        mGroupId = groupId;
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                mListener.loadThreadFail(e.getMessage());
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // With no threads, the list is emptied, an empty success is reported and no
                // message request is sent.
                if (jsonArray == null || jsonArray.length() == 0) {
                    // An empty list and a new adapter clear the previously shown threads.
                    mDatas = new ArrayList<>();
                    mRecyclerView.setAdapter(new FeedbackThreadsAdapter(getContext(), mDatas, mParentCatrgoriesBean));
                    mListener.loadThreadSuccess(new ArrayList<>());
                } else {
                    List<ThreadBean> lists = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            ThreadBean bean = new ThreadBean(object);
                            lists.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The same session is reused for the message request, with a replaced
                    // callback.
                    loadCategoriesMessage(mParentCatrgoriesBean, lists, session, mListener);
                }
            }
        });
        MBThreadService service = new MBThreadService(session);
        try {
            Log.i(TAG, "to get feedback threads");
            Log.i(TAG, "mGroupId = " + mGroupId);
            Log.i(TAG, "categoryId = " + mParentCatrgoriesBean.getCategoryId());
            service.getThreads(mGroupId,
                    mParentCatrgoriesBean.getCategoryId(), 0, 0, 100);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.loadThreadFail(e.getMessage());
        }
    }

    /**
     * A failed group lookup is reported as a failed load with an empty message.
     */
    @Override
    public void pickerFail() {
        mListener.loadThreadFail("");
    }

    /**
     * Applies the same message merge as the tablet view: a newer date sets the date and the "By"
     * name, and a non-answer message from the thread's user sets the subject. It then shows the
     * whole list through a new adapter and reports it.
     */
    private void loadCategoriesMessage(final CatrgoriesBean parentCatrgoriesBean, final List<ThreadBean> showLists, Session session, final FeedbackThreadsListener threadsListener) {
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                threadsListener.loadThreadFail(e.getMessage());
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray == null || jsonArray.length() == 0) {
                    // With no messages, the load is reported as failed, and the old adapter and
                    // mDatas stay as they were.
                    threadsListener.loadThreadFail("");
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            ThreadBean bean = new ThreadBean(object);
                            for (ThreadBean temp : showLists) {
                                if (bean.getThreadId() == temp.getThreadId()) {
                                    // Example: a thread dated 1000 and a message dated 2000 by B
                                    // give the bean date 2000 and status name B. An older message
                                    // leaves both unchanged.
                                    if (bean.getModifiedDate() > temp.getModifiedDate()) {
                                        temp.setModifiedDate(bean.getModifiedDate());
                                        temp.setStatusByUserName(bean.getUserName());
                                    }
                                    if (bean.getUserId() == temp.getUserId() && bean.isAnswer() == false) {
                                        temp.setSubject(bean.getSubject());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // mDatas and the new adapter receive the same list, so later deletions act on
                    // what the adapter was given.
                    mDatas = showLists;
                    FeedbackThreadsAdapter adapter = new FeedbackThreadsAdapter(getContext(), showLists, parentCatrgoriesBean);
                    mRecyclerView.setAdapter(adapter);
                    threadsListener.loadThreadSuccess(showLists);
                }
            }
        });
        MBMessageService service = new MBMessageService(session);
        try {
            service.getCategoryMessages(mGroupId,
                    parentCatrgoriesBean.getCategoryId(), 0, 0, 100);
        } catch (Exception e) {
            e.printStackTrace();
            threadsListener.loadThreadFail(e.getMessage());
        }
    }


    /**
     * Unlike the tablet view's listener, the delete callback here is named deleteSuccess.
     */
    public interface FeedbackThreadsListener {
        void loadThreadSuccess(List<ThreadBean> showLists);

        void loadThreadFail(String message);

        void deleteSuccess();
    }
}
