/*
 * Shows the forum threads of one category as rows of a TableLayout on tablets. loadData or
 * refreshData asks a GroupIDPicker for the group id, and the result arrives in pickerSuccess or
 * pickerFail. pickerSuccess fetches the category's threads, then passes the parsed beans to
 * loadCategoriesMessage. That method reuses the same Session with a new callback, fetches the
 * category's messages, merges the newest date, the author and the subject into the beans, and
 * rebuilds the rows. Each thread row carries its ThreadBean as its tag, which is how
 * deleteThreadView and removeThreadRows find it. loadData must run before refreshData, because
 * pickerSuccess reads the stored category and listener without null checks.
 */
package st.st.com.production.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v7.mbmessage.MBMessageService;
import com.liferay.mobile.android.v7.mbthread.MBThreadService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.IDPicker.GroupIDPicker;
import st.st.com.production.R;
import st.st.com.production.ThreadDetailActivity;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.bean.ThreadBean;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.TimeUtil;

public class FeedbackThreadsTabletView extends RelativeLayout implements GroupIDPicker.GroupIDPickerListener{

    /**
     * Holds the thread rows plus any untagged rows from the layout; ButterKnife fills it in the
     * constructor.
     */
    @BindView(R.id.feedback_thread_tablelayout)
    TableLayout mTableLayout;
    /**
     * Set by pickerSuccess and read again by loadCategoriesMessage for the message request.
     */
    private long mGroupId;
    /**
     * Receives load and delete results; only deleteThreadView checks it for null.
     */
    private FeedbackThreadsListener mListener;
    /**
     * Category whose threads are listed; it is also passed to each row's click handler.
     */
    private CatrgoriesBean            mParentCatrgoriesBean;
    public interface FeedbackThreadsListener{
        void loadThreadSuccess(List<ThreadBean> showLists);
        void loadThreadFail(String message);
        void deleteThreadSucess();
    }
    public FeedbackThreadsTabletView(Context context) {
        this(context, null);
    }

    public FeedbackThreadsTabletView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so the bind that follows can find the
        // table among the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_feedback_thread,this);
        ButterKnife.bind(this, view);
    }
    /**
     * Stores the listener and category before starting the group lookup, because the picker
     * callbacks read both.
     */
    public void loadData(CatrgoriesBean parentCatrgoriesBean,FeedbackThreadsListener threadsListener){
        mListener = threadsListener;
        mParentCatrgoriesBean=parentCatrgoriesBean;
        GroupIDPicker picker = new GroupIDPicker(this );
        picker.loadGroupId();
    }

    /**
     * Scans the rows by tag and removes only the first row whose ThreadBean id matches. If no row
     * matches, nothing is removed and the listener is not called.
     */
    public void deleteThreadView(int threadId) {
        int childCount = mTableLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mTableLayout.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag!=null&&tag instanceof ThreadBean) {
                ThreadBean temp = (ThreadBean) tag;
                if(temp.getThreadId()==threadId){
                    mTableLayout.removeView(childAt);
                    if(mListener!=null)
                        mListener.deleteThreadSucess();
                    // Returning right after the removal is required, not just quicker: childCount
                    // was read before the loop, so carrying on would make getChildAt reach past
                    // the shortened list and return null.
                    return;
                }
            }
        }
    }

    /**
     * Reruns the lookup with the category and listener stored by the last loadData call.
     */
    public void refreshData(){
        GroupIDPicker picker = new GroupIDPicker(this );
        picker.loadGroupId();
    }

    @Override
    public void pickerSuccess(long groupId) {
        mGroupId=groupId;
        Session session= SessionContext.createSessionFromCurrentSession();
        // The callback is attached before the request is sent, so the thread list answer arrives
        // in onSuccess or onFailure below.
        session.setCallback(new JSONArrayCallback(){

            @Override
            public void onFailure(Exception e) {
                mListener.loadThreadFail(e.getMessage());
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                // With no threads, the thread rows are removed, an empty list is reported and the
                // message request is skipped.
                if(jsonArray==null||jsonArray.length()==0){
                    removeThreadRows();
                    mListener.loadThreadSuccess(new ArrayList<>());
                }else{
                    // Entries that fail to parse are logged and skipped, so the list can be
                    // shorter than the JSON array.
                    List<ThreadBean> lists=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        try {
                            JSONObject object= (JSONObject) jsonArray.get(i);
                            ThreadBean bean=new ThreadBean(object);
                            lists.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The same session goes on to the message request; loadCategoriesMessage
                    // replaces this callback with its own.
                    loadCategoriesMessage(mParentCatrgoriesBean,lists,session,mListener);
                }
            }
        });
        MBThreadService service=new MBThreadService(session);
        // Errors thrown while sending the request are reported through loadThreadFail, just like
        // failures that come back in the callback.
        try {
            service.getThreads(mGroupId,
                    mParentCatrgoriesBean.getCategoryId(),0,0,100);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.loadThreadFail(e.getMessage());
        }
    }

    @Override
    public void pickerFail() {
        mListener.loadThreadFail("");
    }

    /**
     * Second step of a load: it fetches the category's messages, updates the thread beans from
     * them in place and rebuilds every thread row. It always reports exactly one outcome through
     * threadsListener, unless a callback throws.
     */
    private void loadCategoriesMessage(final CatrgoriesBean parentCatrgoriesBean, final List<ThreadBean> showLists, Session session, final FeedbackThreadsListener threadsListener) {
        session.setCallback(new JSONArrayCallback(){
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                threadsListener.loadThreadFail(e.getMessage());
            }
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // An empty message list is reported as a failure with an empty message, and the
                // table keeps its current rows.
                if(jsonArray==null||jsonArray.length()==0){
                    threadsListener.loadThreadFail("");
                }else {
                    synchronized (FeedbackThreadsTabletView.this){
                        // rows of threads no longer in the category go; the loop below adds the rest
                        removeThreadRows();
                        for(int i=0;i<jsonArray.length();i++){
                            try {
                                JSONObject object= (JSONObject) jsonArray.get(i);
                                ThreadBean bean=new ThreadBean(object);
                                // Each message is checked against every bean. A newer message date
                                // replaces the thread's date and sets "By" to that message's
                                // author. A message from the thread's own user that is not an
                                // answer replaces the subject. Example: a thread dated 1000 with a
                                // message dated 2000 by B ends with date 2000 and By: B.
                                for(ThreadBean temp:showLists){
                                    if(bean.getThreadId()==temp.getThreadId()){
                                        if(bean.getModifiedDate()>temp.getModifiedDate()) {
                                            temp.setModifiedDate(bean.getModifiedDate());
                                            temp.setStatusByUserName(bean.getUserName());
                                        }
                                        if(bean.getUserId()==temp.getUserId()&&bean.isAnswer()==false){
                                            temp.setSubject(bean.getSubject());
                                        }
                                    }
                                    //更新界面
                                    int childCount = mTableLayout.getChildCount();
                                    boolean isContain=false;
                                    for (int index = 0; index < childCount; index++) {
                                        View childAt = mTableLayout.getChildAt(index);
                                        Object tag = childAt.getTag();
                                        if (tag!=null&&tag instanceof ThreadBean) {
                                            ThreadBean curThread = (ThreadBean) tag;
                                            if(curThread.getThreadId()==temp.getThreadId()){
                                                mTableLayout.removeView(childAt);
                                                TableRow tableRow = getTableRow(temp,parentCatrgoriesBean);
                                                tableRow.setTag(temp);
                                                mTableLayout.addView(tableRow);
                                                isContain=true;
                                                break;
                                            }
                                        }
                                    }
                                    // After removeThreadRows, a bean has no row the first time it
                                    // is seen, so its row is appended here.
                                    if(isContain==false){
                                        TableRow tableRow = getTableRow(temp,parentCatrgoriesBean);
                                        tableRow.setTag(temp);
                                        mTableLayout.addView(tableRow);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reports the merged beans once, after all messages are processed.
                        threadsListener.loadThreadSuccess(showLists);
                    }
                }
            }
        });
        MBMessageService service=new MBMessageService(session);
        try {
            service.getCategoryMessages(mGroupId,
                    parentCatrgoriesBean.getCategoryId(),0,0,100);
        } catch (Exception e) {
            e.printStackTrace();
            threadsListener.loadThreadFail(e.getMessage());
        }
    }


    /**
     * Removes every row tagged with a thread; the header row stays.
     */
    private void removeThreadRows() {
        for (int i = mTableLayout.getChildCount() - 1; i >= 0; i--) {
            if (mTableLayout.getChildAt(i).getTag() instanceof ThreadBean) {
                mTableLayout.removeViewAt(i);
            }
        }
    }

    /**
     * Builds one row with six columns: the subject, an empty 80dp column, the author, the message
     * count, the view count, and the last date with the "By" user. Clicking the row opens
     * ThreadDetailActivity with the category and the thread as extras.
     */
    private TableRow getTableRow(final ThreadBean threadBean, final CatrgoriesBean parentCatrgoriesBean){
        TableRow tableRow=new TableRow (getContext());
        tableRow.setDividerDrawable(getResources().getDrawable(R.drawable.table_h_divider));
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        tableRow.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        TextView tmp=null;
        TableRow.LayoutParams lp = null;

        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        tmp.setText(threadBean.getSubject());
        lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The subject is the only weighted column, so it takes the width the fixed-width columns
        // leave.
        lp.weight=2;
        tableRow.addView(tmp,lp);

        // This column gets no text; it only reserves 80dp of space.
        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        lp = new TableRow.LayoutParams(DpUtil.dip2px(getContext(), 80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(tmp,lp);

        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        tmp.setText(threadBean.getUserName());
        lp = new TableRow.LayoutParams(DpUtil.dip2px(getContext(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(tmp,lp);

        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        tmp.setText(threadBean.getMessageCount()+"");
        lp = new TableRow.LayoutParams(DpUtil.dip2px(getContext(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(tmp,lp);

        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        tmp.setText(threadBean.getViewCount()+"");
        lp = new TableRow.LayoutParams(DpUtil.dip2px(getContext(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(tmp,lp);

        tmp=new TextView(getContext());
        tmp.setPadding(DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8),
                DpUtil.dip2px(getContext(), 8));
        tmp.setTextColor(getResources().getColorStateList(R.color.textLight));
        tmp.setTextSize(20);
        // The last cell holds two lines: the date as formatted by TimeUtil, and the name stored by
        // the message merge.
        tmp.setText("Date:"+ TimeUtil.converTimeInNumericCal(threadBean.getModifiedDate())+"\n"+"By:"+threadBean.getStatusByUserName());

        lp = new TableRow.LayoutParams(DpUtil.dip2px(getContext(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tableRow.addView(tmp,lp);

        tableRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ThreadDetailActivity.class);
                // ThreadDetailActivity reads these extras under the keys "Catrgories" and
                // "Thread".
                intent.putExtra("Catrgories",parentCatrgoriesBean);
                intent.putExtra("Thread", threadBean);
                getContext().startActivity(intent);
            }
        });
        return tableRow;

    }
}
