/*
 * Binds a list of link names to rows and reports taps by position through an optional listener.
 * Each holder keeps the position it was bound at. The listener is read at tap time, so setting it
 * after construction still takes effect.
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

/**
 * RecyclerView adapter over plain link names, one row each. A tap reports the row's position.
 */
public class UserfulAdapter extends RecyclerView.Adapter<UserfulAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list; a null list shows no rows.
     */
    private List<String> mdata;
    private OnItemClickListener mOnItemClickListener = null;

    public UserfulAdapter(Context context, List<String> data) {
        mContext = context;
        mdata = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.useful_link_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bindData(position, mdata.get(position));
    }

    @Override
    public int getItemCount() {
        return mdata == null ? 0 : mdata.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitleTextView;
        /**
         * The position this row was last bound at; onItemClick reports it, so the caller can use
         * it to index the same list.
         */
        private int mPosition;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            mTitleTextView = v.findViewById(R.id.useful_link_item_text_name);
        }

        public void bindData(int position, String name) {
            mPosition = position;
            mTitleTextView.setText(name);
        }

        @Override
        public void onClick(View view) {
            // With no listener, a tap does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, mPosition);
            }
        }
    }
}
