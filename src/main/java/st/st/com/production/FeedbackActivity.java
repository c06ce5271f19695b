/*
 * Shows one level of the forum in two sections, categories and threads, each filled from the
 * category bean it was started with. Phones get a list view for each section and tablets a table
 * view. The views report back through the listener callbacks, which dismiss the shared wait dialog
 * and hide any section that came back empty. A DELETE_THREAD broadcast and a successful
 * new-message result keep the threads section current. The receiver is registered in onCreate and
 * must be unregistered in onDestroy.
 */
package st.st.com.production;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.bean.ThreadBean;
import st.st.com.production.controler.ItemControl;
import st.st.com.production.controler.ParamsCenter;
import st.st.com.production.view.FeedbackCategoriesTabletView;
import st.st.com.production.view.FeedbackCategoriesView;
import st.st.com.production.view.FeedbackThreadsTabletView;
import st.st.com.production.view.FeedbackThreadsView;

/**
 * The forum: sub-categories and threads of the category in the "Catrgories" extra, or of the
 * root category when there is none. Phones get lists, tablets tables.
 */
public class FeedbackActivity extends BaseToolBarActivity implements
        FeedbackCategoriesView.FeedbackCategoriesListener,
        FeedbackCategoriesTabletView.FeedbackCategoriesTabletListener,
        FeedbackThreadsView.FeedbackThreadsListener,
        FeedbackThreadsTabletView.FeedbackThreadsListener {

    /**
     * Request code that ties the new-message screen's result to the thread refresh in
     * onActivityResult.
     */
    private final int NEW_MESSAGE_REQUEST = 30;

    private View mCategoriesSection;
    private View mThreadsSection;
    // only one of the two is built, by device size
    private FeedbackThreadsView mThreadsView;
    private FeedbackThreadsTabletView mThreadsTabletView;
    /**
     * Number of threads shown: loadThreadSuccess sets it and each delete lowers it, so the section
     * hides once it reaches zero. For example, 2 loaded threads and two deletes give 0 and hide
     * the section.
     */
    private int mThreadCount = 0;

    /**
     * Registered for the whole life of the activity, so a delete made in ThreadDetailActivity on
     * top of it still removes the thread here.
     */
    private BroadcastReceiver mDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an id gives -1, which is passed on to deleteThreadView
            // unchanged.
            int threadId = intent.getIntExtra(ParamsCenter.ID, -1);
            // mThreadsView is set only on phones, so a null here means the tablet view was built.
            if (mThreadsView != null) {
                mThreadsView.deleteThreadView(threadId);
            } else {
                mThreadsTabletView.deleteThreadView(threadId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        CatrgoriesBean catrgoriesBean = getIntent().getParcelableExtra("Catrgories");
        if (catrgoriesBean == null) {
            catrgoriesBean = new CatrgoriesBean();
        }
        // A category with no name falls back to the fixed forum title.
        initToolbar(R.id.toolbar, R.id.toolbar_title, TextUtils.isEmpty(catrgoriesBean.getName())
                ? ItemControl.ITEM_TITLA_FEEDBACK : catrgoriesBean.getName());
        mCategoriesSection = findViewById(R.id.feedback_section_categories);
        mThreadsSection = findViewById(R.id.feedback_section_threads);
        ViewGroup categoriesLayout = findViewById(R.id.feedback_layout_categories);
        ViewGroup threadsLayout = findViewById(R.id.feedback_layout_threads);
        findViewById(R.id.feedback_text_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FeedbackActivity.this, NewMessageActivity.class),
                        NEW_MESSAGE_REQUEST);
            }
        });

        // One wait dialog covers both loads, and whichever callback answers first dismisses it.
        showWait(getString(R.string.loading));
        // The category views keep this context: a row tap starts the next FeedbackActivity with it.
        if (isTabletDevice(this)) {
            FeedbackCategoriesTabletView categoriesView = new FeedbackCategoriesTabletView(this);
            categoriesLayout.addView(categoriesView);
            // Both views load from the same bean and report to this activity through the listener
            // interfaces it implements.
            categoriesView.loadData(catrgoriesBean, this);
            mThreadsTabletView = new FeedbackThreadsTabletView(this);
            threadsLayout.addView(mThreadsTabletView);
            mThreadsTabletView.loadData(catrgoriesBean, this);
        } else {
            FeedbackCategoriesView categoriesView = new FeedbackCategoriesView(this);
            categoriesLayout.addView(categoriesView);
            categoriesView.loadData(catrgoriesBean, this);
            mThreadsView = new FeedbackThreadsView(this);
            threadsLayout.addView(mThreadsView);
            mThreadsView.loadData(catrgoriesBean, this);
        }

        // Registered only after a threads view exists, so onReceive always has one to update.
        IntentFilter filter = new IntentFilter(ParamsCenter.DELETE_THREAD);
        registerReceiver(mDeleteReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published message makes a new thread, so the threads load again.
        if (requestCode == NEW_MESSAGE_REQUEST && resultCode == RESULT_OK) {
            if (mThreadsView != null) {
                mThreadsView.refreshData();
            } else {
                mThreadsTabletView.refreshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would keep a reference
        // to this finished activity.
        unregisterReceiver(mDeleteReceiver);
        super.onDestroy();
    }

    @Override
    public void loadCategoriesSuccess(List<CatrgoriesBean> catrgoriesBeen) {
        dismissWait();
        // An empty list hides the section rather than showing a header with no rows.
        mCategoriesSection.setVisibility(catrgoriesBeen.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty message also stands for "no categories", which is no error.
     */
    @Override
    public void loadCategoriesFail(String message) {
        dismissWait();
        mCategoriesSection.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void loadThreadSuccess(List<ThreadBean> showLists) {
        dismissWait();
        mThreadCount = showLists.size();
        mThreadsSection.setVisibility(mThreadCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadThreadFail(String message) {
        dismissWait();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void deleteSuccess() {
        // Called after a row has been removed; any count at or below zero hides the section.
        mThreadCount--;
        if (mThreadCount <= 0) {
            mThreadsSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteThreadSucess() {
        // The tablet listener names this callback differently, and both lead to the same count
        // update.
        deleteSuccess();
    }
}
