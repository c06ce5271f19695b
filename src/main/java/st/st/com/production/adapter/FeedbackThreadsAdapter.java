/*
 * Lists the ThreadBean threads of one parent category. Each row shows the subject, the starter's
 * name, the message and view counts, and a line with the modified date and the status-by user
 * name. Tapping a row starts ThreadDetailActivity with the parent category and that thread as
 * extras.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.ThreadDetailActivity;
import st.st.com.production.bean.CatrgoriesBean;
import st.st.com.production.bean.ThreadBean;
import st.st.com.production.utils.TimeUtil;

public class FeedbackThreadsAdapter extends RecyclerView.Adapter<FeedbackThreadsAdapter.FeedbackCategoriesHolder> {

    private Context mContext;
    private List<ThreadBean> mLists;
    /**
     * The same parent category belongs to every row and goes out with each click, next to the
     * tapped thread.
     */
    private CatrgoriesBean mParentCatrgoriesBean;

    public FeedbackThreadsAdapter(Context context, List<ThreadBean> lists, CatrgoriesBean parentCatrgoriesBean) {
        this.mContext = context;
        this.mLists = lists;
        this.mParentCatrgoriesBean = parentCatrgoriesBean;
    }

    @Override
    public void onBindViewHolder(FeedbackCategoriesHolder holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public FeedbackCategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_threads_item, parent, false);
        return new FeedbackCategoriesHolder(v);
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    public class FeedbackCategoriesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameText;
        private TextView mStartByText;
        private TextView mPostText;
        private TextView mViewText;
        private TextView mLastPost;

        /**
         * Holds the thread last bound, so a click on a recycled holder sends the thread now shown.
         */
        private ThreadBean mThreadBean;

        public FeedbackCategoriesHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mNameText = itemView.findViewById(R.id.feedback_items_item_text_title);
            mStartByText = itemView.findViewById(R.id.feedback_threads_item_text_stander);
            mPostText = itemView.findViewById(R.id.feedback_threads_item_text_post);
            mViewText = itemView.findViewById(R.id.feedback_threads_item_text_view);
            mLastPost = itemView.findViewById(R.id.feedback_threads_item_text_date);
        }

        public void bindData(ThreadBean threadBean) {
            this.mThreadBean = threadBean;
            mNameText.setText(threadBean.getSubject());
            mStartByText.setText(threadBean.getUserName());
            // Appending "" turns the counts into text for setText.
            mPostText.setText(threadBean.getMessageCount() + "");
            mViewText.setText(threadBean.getViewCount() + "");
            // Builds the text "Date:<formatted modified date> By:<status user name>" in a single
            // TextView.
            mLastPost.setText("Date:" + TimeUtil.converTimeInNumericCal(threadBean.getModifiedDate()) +
                    " By:" + threadBean.getStatusByUserName());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ThreadDetailActivity.class);
            // Extras go under the keys "Catrgories" and "Thread", the names the detail screen
            // reads them by.
            intent.putExtra("Catrgories", mParentCatrgoriesBean);
            intent.putExtra("Thread", mThreadBean);

            mContext.startActivity(intent);
        }
    }
}
