/*
 * Shows a discussion thread in a RecyclerView: position 0 uses the title layout for the opening
 * post and every later position uses the reply layout. Both holders show the subject, the body
 * through ThreadSpannableText, the author's portrait, name, message count and a date. The title
 * row takes its date from createDate and replies from statusDate. The delete icon appears only on
 * posts whose user id matches the logged-in user's id, read once when the adapter is built. The
 * icon routes to deleteThread for the opening post and to deleteMessage for a reply.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.ThreadBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.utils.TimeUtil;
import st.st.com.production.view.ThreadSpannableText;

public class ThreadDetalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TAG_TITLE = 0;
    private final int TAG_REPLY = 1;

    private List<ThreadBean> mLists;
    private Context mContext;
    /**
     * Read once in the constructor, so a user must be logged in when the adapter is built; a later
     * change of user is not seen.
     */
    private long mUserId;

    private ThreadDetailListener mListener;

    public ThreadDetalAdapter(Context context, List<ThreadBean> lists, ThreadDetailListener listener) {
        mLists = lists;
        mContext = context;
        mUserId = UserManager.getInstance().getUser().getId();
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first element gets the title layout, so the list must begin with the thread's
        // opening post.
        return position == 0 ? TAG_TITLE : TAG_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TAG_TITLE:
                View titleView = LayoutInflater.from(mContext).inflate(R.layout.thread_detail_item_title, parent, false);
                holder = new ThreadDetalTitleHolder(titleView);
                break;
            case TAG_REPLY:
                View replyView = LayoutInflater.from(mContext).inflate(R.layout.thread_detail_item_reply, parent, false);
                holder = new ThreadDetalReplyHolder(replyView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type of
        // the same position.
        if (holder instanceof ThreadDetalTitleHolder) {
            ThreadDetalTitleHolder titleHolder = (ThreadDetalTitleHolder) holder;
            titleHolder.bindData(mLists.get(position));
        } else if (holder instanceof ThreadDetalReplyHolder) {
            ThreadDetalReplyHolder replyHolder = (ThreadDetalReplyHolder) holder;
            replyHolder.bindData(mLists.get(position));
        }
    }

    public class ThreadDetalTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTitleText;
        private ThreadSpannableText mContentText;
        private UserPortraitScreenlet mHeadLet;
        private TextView mRankText;
        private TextView mPostText;
        private TextView mDateText;
        private ImageView mDeleteImage;

        private ThreadBean mThreadBean;


        public ThreadDetalTitleHolder(View itemView) {
            super(itemView);
            mTitleText = itemView.findViewById(R.id.thread_detail_item_title_text_title);
            mContentText = itemView.findViewById(R.id.thread_detail_item_title_text_content);
            mHeadLet = itemView.findViewById(R.id.thread_detail_item_title_screenlet);
            mRankText = itemView.findViewById(R.id.thread_detail_item_title_text_rank);
            mPostText = itemView.findViewById(R.id.thread_detail_item_title_text_post);
            mDateText = itemView.findViewById(R.id.thread_detail_item_title_text_join_date);
            mDeleteImage = itemView.findViewById(R.id.thread_detail_item_title_image_delete);
            mDeleteImage.setOnClickListener(this);
        }

        public void bindData(ThreadBean threadBean) {
            mThreadBean = threadBean;
            mTitleText.setText(threadBean.getSubject());
            // The body is passed to init on every bind, so a recycled holder shows the current
            // post's text.
            mContentText.init(threadBean.getBody(), mContext.getResources().getColorStateList(R.color.textDrak), 18);
            // The user id is set before load() so the portrait loaded is this post's author's.
            mHeadLet.setUserId(threadBean.getUserId());
            mHeadLet.load();
            mRankText.setText(threadBean.getUserName());
            mPostText.setText("Posts:" + threadBean.getMessageCount());
            mDateText.setText("Posted On:" + TimeUtil.converTimeInCal(threadBean.getCreateDate()));
            if (threadBean.getUserId() == mUserId) {   // 如果是自己发的，则可以删除
                mDeleteImage.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so a holder recycled from the user's own post does not keep a
                // visible delete icon.
                mDeleteImage.setVisibility(View.GONE);
            }
        }

        /**
         * Only the delete icon has this listener, and it reports the bean from the latest bind.
         */
        @Override
        public void onClick(View v) {
            // 删除当前Thread
            if (v == mDeleteImage && mListener != null)
                mListener.deleteThread(mThreadBean);
        }
    }

    public class ThreadDetalReplyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ThreadSpannableText mContentText;
        private UserPortraitScreenlet mHeadLet;
        private TextView mRankText;
        private TextView mTitleText;
        private TextView mPostText;
        private TextView mDateText;
        private ImageView mDeleteImage;

        private ThreadBean mThreadBean;

        public ThreadDetalReplyHolder(View itemView) {
            super(itemView);
            mContentText = itemView.findViewById(R.id.thread_detail_item_reply_text_content);
            mHeadLet = itemView.findViewById(R.id.thread_detail_item_reply_screenlet);
            mRankText = itemView.findViewById(R.id.thread_detail_item_reply_text_rank);
            mTitleText = itemView.findViewById(R.id.thread_detail_item_reply_text_title);
            mPostText = itemView.findViewById(R.id.thread_detail_item_reply_text_post);
            mDateText = itemView.findViewById(R.id.thread_detail_item_reply_text_join_date);
            mDeleteImage = itemView.findViewById(R.id.thread_detail_item_reply_image_delete);
            mDeleteImage.setOnClickListener(this);
        }

        public void bindData(ThreadBean threadBean) {
            mThreadBean = threadBean;
            mTitleText.setText(threadBean.getSubject());
            mContentText.init(threadBean.getBody(), mContext.getResources().getColorStateList(R.color.textDrak), 18);
            mHeadLet.setUserId(threadBean.getUserId());
            mHeadLet.load();
            mRankText.setText(threadBean.getUserName());
            mPostText.setText("Posts:" + threadBean.getMessageCount());
            // Replies show statusDate, while the title row shows createDate.
            mDateText.setText("Posted On:" + TimeUtil.converTimeInCal(threadBean.getStatusDate()));
            if (threadBean.getUserId() == mUserId) {   // 如果是自己发的，则可以删除
                mDeleteImage.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so a recycled holder does not keep the icon from one of the
                // user's own replies.
                mDeleteImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // 删除当前Reply
            if (v == mDeleteImage && mListener != null)
                mListener.deleteMessage(mThreadBean);
        }
    }

    /**
     * deleteThread is raised only from the opening post and deleteMessage only from replies.
     */
    public interface ThreadDetailListener {
        void deleteThread(ThreadBean threadBean);

        void deleteMessage(ThreadBean threadBean);
    }
}
