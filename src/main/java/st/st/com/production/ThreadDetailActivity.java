/*
 * Shows the messages of one message-board thread in a list and lets the user delete either a
 * single message or the whole thread after confirming in a dialog. The category and thread come
 * from intent extras. Loading first resolves a group id through GroupIDPicker, whose pickerSuccess
 * callback asks the Liferay MBMessageService for the thread's messages and fills the adapter.
 * Delete requests report through Liferay callbacks that post result codes to mHandler, which shows
 * a toast and then either broadcasts the removed thread id and finishes or reloads the list.
 * mThreadBean and mDeletFlag are shared by the adapter listener, the dialog and the delete calls,
 * so the listener must set both before the dialog's first action runs.
 */
package st.st.com.production;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.liferay.mobile.android.http.Response;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v62.mbmessage.MBMessageService;
import com.liferay.mobile.android.v62.mbthread.MBThreadService;
import com.liferay.mobile.screens.context.SessionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.IDPicker.GroupIDPicker;
import st.st.com.production.adapter.ThreadDetalAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.bean.ThreadBean;
import st.st.com.production.controler.ParamsCenter;
import st.st.com.production.widget.BackRemindDialog;

public class ThreadDetailActivity extends BaseToolBarActivity implements GroupIDPicker.GroupIDPickerListener{

    /**
     * Falls back to an empty bean when the intent carries no category, so getCategoryId always has
     * an object to call.
     */
    private CatrgoriesBean mCatrgoriesBean;
    /**
     * Starts as the thread from the intent. The adapter listener replaces it with the row the user
     * chose, so deletes and the success broadcast use that row's ids.
     */
    private ThreadBean mThreadBean;

    private BackRemindDialog mDeleteDialog;
    // true: the dialog deletes the whole thread, false: only the selected message
    private boolean mDeletFlag = true;

    /**
     * Result codes that the delete callbacks post to mHandler.
     */
    private final int DELETE_THREAD_SUCCESS = 10;
    private final int DELETE_THREAD_FAIL = 11;
    private final int DELETE_MESSAGE_SUCCESS = 12;
    private final int DELETE_MESSAGE_FAIL = 13;

    @BindView(R.id.thread_detail_recycler)RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_detail);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A missing extra yields a fresh bean rather than a null field.
        Parcelable parcelable = getIntent().getParcelableExtra("Catrgories");
        if(parcelable != null){
            mCatrgoriesBean = (CatrgoriesBean)parcelable;
        }else {
            mCatrgoriesBean = new CatrgoriesBean();
        }

        Serializable serializable = getIntent().getSerializableExtra("Thread");
        if(serializable != null){
            mThreadBean = (ThreadBean)serializable;
        }else {
            mThreadBean = new ThreadBean();
        }

        initToolbar(R.id.toolbar,R.id.toolbar_title,mThreadBean.getSubject());

        // The first button runs whichever delete mDeletFlag selects. secondAction is left empty.
        mDeleteDialog = new BackRemindDialog(this, new BackRemindDialog.BackRemindListener() {
            @Override
            public void firstAction() {
                if(mDeletFlag)
                    deleteThread();
                else
                    deleteMessage();
            }
            @Override
            public void secondAction() {

            }
        });

        // The message list can only be requested once the group id is known. The wait indicator
        // stays up until that request answers, fails to start, or pickerFail runs.
        showWait(getString(R.string.loading));
        GroupIDPicker picker = new GroupIDPicker(this);
        picker.loadGroupId();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view named "catrgories" each time the activity comes to the foreground.
        Tracker tracker = STApplication.getInstances().getDefaultTracker();
        tracker.setScreenName("catrgories");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void pickerSuccess(long groupId) {
        // Each request builds its own session from the current one, so each can carry its own
        // callback.
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new com.liferay.mobile.android.callback.typed.JSONArrayCallback() {

            @Override
            public void onFailure(Exception exception) {
                showToast(exception.getMessage());
                dismissWait();
            }

            @Override
            public void onSuccess(org.json.JSONArray result) {
                loadDataSuccess(result);
            }
        });

        MBMessageService mbMessageService = new MBMessageService(session);

        try {
            // The last three arguments are 0, 0 and 100, which, going by the service's status,
            // start and end parameters, requests at most the first 100 messages.
            mbMessageService.getThreadMessages(groupId,mCatrgoriesBean.getCategoryId(),mThreadBean.getThreadId(),
                    0,0,100);
        } catch (Exception e) {
            // If the call throws here, no callback will dismiss the wait, so it is dismissed here.
            e.printStackTrace();
            dismissWait();
        }

    }

    @Override
    public void pickerFail() {
        showToast(getString(R.string.invalid_id_group));
        dismissWait();
    }

    /**
     * Builds one ThreadBean per JSON object and installs a new adapter each time, so a reload
     * replaces the whole list.
     */
    private void loadDataSuccess(org.json.JSONArray result){
        // A null or empty result shows no messages.
        if(result!=null && result.length() != 0){
            List<ThreadBean> lists = new ArrayList<>();
            for (int i= 0; i<result.length(); i++){
                // An element that fails to parse is skipped and the others still load; dismissWait
                // then runs once per failure and once more at the end.
                try {
                    JSONObject jsonObject = (JSONObject)result.get(i);
                    ThreadBean threadBean = new ThreadBean(jsonObject);
                    lists.add(threadBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissWait();
                }
            }

            ThreadDetalAdapter threadDetalAdapter = new ThreadDetalAdapter(this,lists, deleteListener);
            mRecyclerView.setAdapter(threadDetalAdapter);
            dismissWait();
        }else {
            // Still sets an empty adapter so rows from an earlier load disappear, for example
            // after the last message is deleted.
            mRecyclerView.setAdapter(new ThreadDetalAdapter(this, new ArrayList<ThreadBean>(), deleteListener));
            dismissWait();
        }
    }

    /**
     * Created during activity construction, so it delivers on that thread. The service callbacks
     * post here, and the toasts, the broadcast and finish run on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == DELETE_THREAD_SUCCESS){
                showToast("Delete success");

                // Sends the deleted thread id under ParamsCenter.DELETE_THREAD so that listening
                // screens can drop it. This screen then closes because its thread is gone.
                Intent intent = new Intent(ParamsCenter.DELETE_THREAD);
                intent.putExtra(ParamsCenter.ID,mThreadBean.getThreadId());
                sendBroadcast(intent);

                finish();
            }else if(msg.what == DELETE_THREAD_FAIL){
                showToast("Delete fail");
            }else if(msg.what == DELETE_MESSAGE_SUCCESS){
                showToast("Delete success");
                // After a single message is deleted, the whole list is reloaded through the
                // group-id path, which ends in pickerSuccess.
                GroupIDPicker picker = new GroupIDPicker(ThreadDetailActivity.this);
                picker.loadGroupId();
            }else if(msg.what == DELETE_MESSAGE_FAIL){
                showToast("Delete fail");
            }
            // Returning false lets the Handler's own handleMessage run as well, and it is not
            // overridden here.
            return false;
        }
    });

    private void deleteMessage(){
        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new com.liferay.mobile.android.callback.Callback() {
            @Override
            public void inBackground(Response response) {
                mHandler.sendEmptyMessage(DELETE_MESSAGE_SUCCESS);
            }

            @Override
            public void doFailure(Exception exception) {
                mHandler.sendEmptyMessage(DELETE_MESSAGE_FAIL);
                exception.printStackTrace();
            }
        });

        MBMessageService mbMessageService = new MBMessageService(session);

        try {
            // Uses the message id of the row the adapter listener stored in mThreadBean.
            mbMessageService.deleteMessage(mThreadBean.getMessageId());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("delete fail");
        }

    }

    private void deleteThread(){

        Session session = SessionContext.createSessionFromCurrentSession();

        session.setCallback(new com.liferay.mobile.android.callback.Callback() {
            @Override
            public void inBackground(Response response) {
                mHandler.sendEmptyMessage(DELETE_THREAD_SUCCESS);
            }

            @Override
            public void doFailure(Exception exception) {
                mHandler.sendEmptyMessage(DELETE_THREAD_FAIL);
                exception.printStackTrace();
            }
        });

        MBThreadService mbThreadService = new MBThreadService(session);

        try {
            // Uses the thread id of the row the adapter listener stored, which may differ from the
            // thread passed in the intent.
            mbThreadService.deleteThread(mThreadBean.getThreadId());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("delete fail");
        }

    }

    /**
     * Both callbacks store the chosen row and the kind of delete, then reuse the single dialog
     * with a matching prompt; the delete itself waits for the dialog's first action.
     */
    private ThreadDetalAdapter.ThreadDetailListener deleteListener = new ThreadDetalAdapter.ThreadDetailListener() {
        @Override
        public void deleteMessage(ThreadBean threadBean) {
            mThreadBean = threadBean;
            mDeletFlag = false;
            mDeleteDialog.updateMessage("Do you wish to delete this message");
            mDeleteDialog.show();
        }

        @Override
        public void deleteThread(ThreadBean threadBean) {
            mThreadBean = threadBean;
            mDeletFlag = true;
            mDeleteDialog.updateMessage("Do you wish to delete this thread");
            mDeleteDialog.show();
        }
    };
}
