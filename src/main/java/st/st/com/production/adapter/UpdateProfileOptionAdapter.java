/*
 * Lists option strings in a RecyclerView, one text row each. A tap reports the text shown in that
 * row back to the listener. Because bindData shows the option unchanged, that text equals the
 * string that was bound.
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

public class UpdateProfileOptionAdapter extends RecyclerView.Adapter<UpdateProfileOptionAdapter.UpdateProfileOptionHolder> {
    private UpdateProfileOptionListener mListener;
    private List<String> mDatas;
    private Context mContext;

    public UpdateProfileOptionAdapter(List<String> options, UpdateProfileOptionListener listener, Context context) {
        mListener = listener;
        mDatas = options;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so the adapter can exist before options load.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public UpdateProfileOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_profile_option_item, parent, false);
        return new UpdateProfileOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateProfileOptionHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    public interface UpdateProfileOptionListener {
        /**
         * The key is the row's displayed text, which is the option string exactly as bound.
         */
        void itemClickOption(String key);
    }

    public class UpdateProfileOptionHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mTitleText;

        public UpdateProfileOptionHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTitleText = itemView.findViewById(R.id.update_profile_option_text_name);
        }

        public void bindData(String option) {
            mTitleText.setText(option);
        }

        @Override
        public void onClick(View v) {
            // Reads the option back from the TextView instead of a stored field; this works
            // because bindData sets the text verbatim. A null listener makes the tap do nothing.
            if (mListener != null)
                mListener.itemClickOption(mTitleText.getText().toString());
        }
    }
}
