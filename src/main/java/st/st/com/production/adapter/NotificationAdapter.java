/*
 * Lists notification beans, showing the time of day, the date, the title and the body for each
 * entry. Each holder remembers the bean it last bound. When a row is tapped, that bean's title,
 * body, content type, content URL and content id are copied into a Bundle under "notify_" keys.
 * The Bundle and the context are then handed to NotificationUtil.clickNotify.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.bean.NotifyBean;
import st.st.com.production.utils.NotificationUtil;
import st.st.com.production.utils.TimeUtil;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private List<NotifyBean> mDatas;
    private Context mContext;
    private NotificationListener mListener;

    public NotificationAdapter(Context context, List<NotifyBean> datas, NotificationListener listener) {
        mDatas = datas;
        mContext = context;
        mListener = listener;

    }

    /**
     * Callback for showing the detail of an announcement. A listener is supplied through the
     * constructor.
     */
    public interface NotificationListener {
        void showMoreDetail(AnnouncementBean bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTimeInDayText;
        public TextView mYearText;
        public TextView mTitleText;
        public TextView mContentText;
        public TextView mReadMoreText;
        private NotifyBean mBean;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTimeInDayText = v.findViewById(R.id.item_text_day);
            mYearText = v.findViewById(R.id.item_text_year_month);
            mTitleText = v.findViewById(R.id.notification_item_text_title);
            mContentText = v.findViewById(R.id.notification_item_text_content);
            mReadMoreText = v.findViewById(R.id.notification_item_text_read_more);

        }

        /**
         * Reads mBean, which is set in bindData, so the row must be bound before it can be
         * clicked.
         */
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("notify_title", mBean.getTitle());
            bundle.putString("notify_body", mBean.getBody());
            bundle.putString("notify_content_type", mBean.getContentType());
            bundle.putString("notify_content_url", mBean.getContentUrl());
            bundle.putString("notify_content_id", mBean.getContentId());
            NotificationUtil.clickNotify(mContext,bundle);
        }

        public void bindData(NotifyBean bean) {
            mBean = bean;
            mTimeInDayText.setText(TimeUtil.getTimeInDay(bean.getTime()));
            // The pattern starts with a ten-character "yyyy-MM-dd" date, so the substring keeps
            // only the date and drops the hours and minutes. Results that are empty or shorter
            // than ten characters are shown as they are.
            String dateTime = TimeUtil.converTime(bean.getTime(), "yyyy-MM-dd hh:mm");
            if (!TextUtils.isEmpty(dateTime) && dateTime.length() >= 10) {
                mYearText.setText(dateTime.substring(0, 10));
            } else {
                mYearText.setText(dateTime);
            }
            mTitleText.setText(bean.getTitle());
            mContentText.setText(bean.getBody());
        }
    }
}
