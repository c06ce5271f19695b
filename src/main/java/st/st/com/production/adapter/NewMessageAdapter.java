/*
 * Adapts a list of category beans to RecyclerView rows. Each holder remembers the bean it last
 * bound, and its click handler reports that bean. A null list shows no rows.
 */
package st.st.com.production.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.CatrgoriesBean;

/**
 * Flat list of categories, one name per row. A tap hands the row's bean to the listener.
 */
public class NewMessageAdapter extends RecyclerView.Adapter<NewMessageAdapter.NewMessageHolder> {

    /**
     * The caller's own list is kept, so changes to it appear only after the adapter is notified.
     */
    private List<CatrgoriesBean> mDatas;
    private NewMessageListener mListener;

    public NewMessageAdapter(List<CatrgoriesBean> datas, NewMessageListener listener) {
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public NewMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_category_item, parent, false);
        return new NewMessageHolder(v);
    }

    @Override
    public void onBindViewHolder(NewMessageHolder holder, int position) {
        // With a null list getItemCount is 0, so this is not called.
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class NewMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameText;
        /**
         * Updated on every bind, so a recycled holder reports the bean it shows now.
         */
        private CatrgoriesBean mBean;

        public NewMessageHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, set once per created view and not on each
            // bind.
            itemView.setOnClickListener(this);
            mNameText = itemView.findViewById(R.id.new_category_item_text);
        }

        public void bindData(CatrgoriesBean bean) {
            mBean = bean;
            mNameText.setText(bean.getName());
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (mListener != null) {
                mListener.itemClick(mBean);
            }
        }
    }

    public interface NewMessageListener {
        void itemClick(CatrgoriesBean bean);
    }
}
