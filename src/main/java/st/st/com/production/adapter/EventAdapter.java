/*
 * Shows a list of EventBean as rows with a title and a formatted start time. A click on a row
 * hands that row's bean to the EventListener given at construction.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.EventBean;
import st.st.com.production.utils.TimeUtil;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    private Context mContext;
    private List<EventBean> mLists;

    private EventListener mListener;

    public EventAdapter(Context context, List<EventBean> lists, EventListener listener) {
        this.mContext = context;
        this.mLists = lists;
        this.mListener = listener;

    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_view_item, viewGroup, false);
        return new EventHolder(v);
    }

    /**
     * Splits on "T" and joins the first two pieces with "-", so "12T30" becomes "12-30". The input
     * needs at least one "T", since index 1 is read.
     */
    public String getTime(String time) {
        String[] splite = time.split("T");
        return splite[0] + "-" + splite[1];
    }

    @Override
    public void onBindViewHolder(final EventHolder viewHolder, int position) {
        viewHolder.bindData(mLists.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return mLists == null ? 0 : mLists.size();
    }


    public class EventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitleTextView;
        public TextView mTimeText;
        private EventBean mEventBean;


        public EventHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTitleTextView = v.findViewById(R.id.event_view_item_text_title);
            mTimeText = v.findViewById(R.id.event_view_item_text_time);
        }

        public void bindData(EventBean eventBean) {
            // Each holder keeps the bean it last bound, so after recycling a click reports the
            // item now on screen.
            this.mEventBean = eventBean;
            mTitleTextView.setText(eventBean.getTitleCurrentValue());
            mTimeText.setText(TimeUtil.converTimeInCal(eventBean.getStartTime()));
        }

        @Override
        public void onClick(View v) {
            // A null listener leaves clicks with no effect.
            if (mListener != null) {
                mListener.clickItem(mEventBean);
            }
        }
    }


    public interface EventListener {
        void clickItem(EventBean eventBean);
    }
}
