/*
 * Lists CatrgoriesBean entries, each with a name, a description shown only when it is not purely
 * digits, and counts for messages, subcategories and threads. Tapping a row starts
 * FeedbackActivity from the adapter's context. The tapped bean goes along as the "Catrgories"
 * extra.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.FeedbackActivity;
import st.st.com.production.R;
import st.st.com.production.bean.CatrgoriesBean;

public class FeedbackCategoriesAdapter extends RecyclerView.Adapter<FeedbackCategoriesAdapter.FeedbackCategoriesHolder> {

    private Context mContext;
    private List<CatrgoriesBean> mLists;

    public FeedbackCategoriesAdapter(Context context, List<CatrgoriesBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public void onBindViewHolder(FeedbackCategoriesHolder holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public FeedbackCategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_categories_item, parent, false);
        return new FeedbackCategoriesHolder(v);
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }


    public class FeedbackCategoriesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds the bean last bound to this row, so onClick sends the category currently shown.
         */
        private CatrgoriesBean mCatrgoriesBean;

        private TextView mNameText;
        private TextView mDescriptionText;
        private TextView mCategoriesText;
        private TextView mThreadText;
        private TextView mPostText;

        public FeedbackCategoriesHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mNameText = itemView.findViewById(R.id.feedback_categories_item_text_name);
            mDescriptionText = itemView.findViewById(R.id.feedback_categories_item_text_description);
            mCategoriesText = itemView.findViewById(R.id.feedback_categories_item_text_categories);
            mThreadText = itemView.findViewById(R.id.feedback_categories_item_text_threads);
            mPostText = itemView.findViewById(R.id.feedback_categories_item_text_posts);
        }

        public void bindData(CatrgoriesBean catrgoriesBean) {
            this.mCatrgoriesBean = catrgoriesBean;
            mNameText.setText(catrgoriesBean.getName());

            String decription = catrgoriesBean.getDescription();
            // TextUtils.isDigitsOnly is true for an empty string as well as for text like "123",
            // so both hide the description.
            if (TextUtils.isDigitsOnly(decription)) {
                mDescriptionText.setVisibility(View.GONE);
            } else {

                // Visibility is set again on every bind because a recycled holder may still be
                // hidden from an earlier item.
                mDescriptionText.setVisibility(View.VISIBLE);
                mDescriptionText.setText(decription);
            }

            // Appending "" makes each count text, so setText shows the number rather than treating
            // it as a resource id.
            mPostText.setText(catrgoriesBean.getMessageCount() + "");
            mCategoriesText.setText(catrgoriesBean.getSubCategoryCount() + "");
            mThreadText.setText(catrgoriesBean.getThreadCount() + "");

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, FeedbackActivity.class);

            // The bean travels as an Intent extra, and the started activity reads it back under
            // the key "Catrgories".
            intent.putExtra("Catrgories", mCatrgoriesBean);
            mContext.startActivity(intent);
        }
    }
}
