/*
 * Shows learning hub categories given as slug strings. An optional names array runs in parallel,
 * so slug i pairs with names[i]. A row's label comes from names when an entry exists, and
 * otherwise is built from the slug. Tapping a row starts LearnHubWebActivity with the shown title
 * and a property key built from the slug. That key has the form of util's
 * PROPERTY_NAME_LEARNING_HUB_* keys.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import st.st.com.production.R;
import st.st.com.production.urlactivity.LearnHubWebActivity;

public class LearningHubAdapter extends RecyclerView.Adapter<LearningHubAdapter.LearningHubHolder> {

    private String[] mDatas;
    private String[] mNames;
    private Context mContext;

    public LearningHubAdapter(String[] datas, String[] names, Context context) {
        this.mDatas = datas;
        this.mNames = names;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // The row count follows the slug array alone. A shorter names array falls back to derived
        // labels.
        return mDatas == null ? 0 : mDatas.length;
    }

    @Override
    public LearningHubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters of the item layout's root are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_hub_item, null);

        return new LearningHubHolder(view);
    }

    @Override
    public void onBindViewHolder(LearningHubHolder holder, int position) {
        holder.bindData(mDatas[position], position);
    }

    public class LearningHubHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mMarginView;
        private TextView mNameText;
        private String mSlug;

        public LearningHubHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mNameText = itemView.findViewById(R.id.learning_hub_item_text_name);
            mMarginView = itemView.findViewById(R.id.learning_hub_item_layout_margin);
        }

        public void bindData(String data, int position) {
            this.mSlug = data;
            // Only the first row hides the margin view, so the spacer sits between rows but not
            // above the first one.
            if (position == 0) {
                mMarginView.setVisibility(View.GONE);
            } else {
                mMarginView.setVisibility(View.VISIBLE);
            }

            // With two names and three slugs, rows 0 and 1 use names and row 2 takes its label
            // from the slug.
            if (mNames != null && mNames.length > position) {
                mNameText.setText(mNames[position]);
            } else {
                mNameText.setText(getShowName(data));
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, LearnHubWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", mNameText.getText().toString());
            // The "url" extra holds a property key, for example
            // "learninghub.category.cyber-security.webviewurl", not a web address.
            bundle.putString("url", getPropertyName(mSlug));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }


        /**
         * business-ethics
         **/
        private String getShowName(String name) {
            // Splits the slug on "-" and capitalises each word except "and", so
            // "health-and-safety" becomes "Health and Safety". Empty pieces, as from "a--b", add
            // nothing but still get a separating space.
            if (!TextUtils.isEmpty(name)) {
                String[] words = name.split("-");
                String showName = "";

                for (int i = 0; i < words.length; i++) {
                    String word = words[i];

                    if ("and".equals(word)) {
                        showName += word;
                    } else if (word.length() == 1) {
                        showName += word.toUpperCase();
                    } else if (word.length() > 1) {

                        showName += word.substring(0, 1).toUpperCase() + word.substring(1);
                    }
                    // Adds a space between words but none after the last one.
                    if (i != words.length - 1) {
                        showName += " ";
                    }
                }

                if (!TextUtils.isEmpty(showName)) {
                    // Fixes the casing of an acronym made by the capitalising step. "ipr-basics"
                    // becomes "Ipr Basics" and then "IPR Basics".
                    showName = showName.replace("Ipr", "IPR");
                }
                return showName;
            }

            // A null or empty slug comes back unchanged.
            return name;
        }

        private String getPropertyName(String categoryName) {

            // "business-ethics" gives "learninghub.category.business-ethics.webviewurl", which
            // equals PROPERTY_NAME_LEARNING_HUB_BUSINESS.
            return "learninghub.category." + categoryName +".webviewurl";
        }
    }
}
