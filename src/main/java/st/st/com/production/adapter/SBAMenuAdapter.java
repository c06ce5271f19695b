/*
 * Lists plain strings as menu rows. Each row shows its string with every "LFR_ORGANIZATION"
 * removed, but a tap reports the unchanged string to the SBAMenuView listener, so callers see the
 * value they supplied rather than the shown text.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.view.SBAMenuView;

public class SBAMenuAdapter extends RecyclerView.Adapter<SBAMenuAdapter.SBAMenuHolder> {

    private List<String> mLists;
    private Context mContext;
    private SBAMenuView.SBAMenuViewListener mListener;

    public SBAMenuAdapter(Context context, List<String> lists, SBAMenuView.SBAMenuViewListener listener) {
        mContext = context;
        mLists = lists;
        mListener = listener;
    }

    @Override
    public SBAMenuHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sba_menu_item, viewGroup, false);
        return new SBAMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(SBAMenuHolder viewHolder, int position) {
        viewHolder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mLists == null ? 0 : mLists.size();
    }

    public class SBAMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mTitleTextView;
        /**
         * The value as given, before dealShow; kept so the click reports it rather than the
         * trimmed display text.
         */
        private String orginalStr;

        public SBAMenuHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mTitleTextView = view.findViewById(R.id.sba_menu_item_text);
        }

        public void bindData(String text) {
            orginalStr = text;
            mTitleTextView.setText(dealShow(text));

        }

        // 去掉标题中的 LFR_ORGANIZATION
        private String dealShow(String text) {
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text)) {
                // replaceAll takes a regular expression, but this pattern holds no special
                // characters, so it removes every literal occurrence; e.g. "LFR_ORGANIZATIONSales"
                // shows as "Sales".
                if (text.contains("LFR_ORGANIZATION"))
                    text = text.replaceAll("LFR_ORGANIZATION", "");
            }
            return text;
        }

        @Override
        public void onClick(View v) {
            // With no listener the tap is ignored; orginalStr is null only if the holder was never
            // bound.
            if (mListener != null)
                mListener.onMenuItem(orginalStr);
        }
    }
}
