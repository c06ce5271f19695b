/*
 * Shows phone-type beans in a RecyclerView, one row per bean, and turns each bean's name into
 * display text by splitting it on hyphens and capitalizing each piece. Each holder keeps the bean
 * it was last bound to. A row tap then hands that bean, together with the text shown on screen, to
 * the listener.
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
import st.st.com.production.bean.PhoneTypeBean;

public class PhoneTypeAdapter extends RecyclerView.Adapter<PhoneTypeAdapter.PhoneTypeHolder> {
    private PhoneTypeListener mListener;
    private List<PhoneTypeBean> mDatas;
    private Context mContext;

    public PhoneTypeAdapter(List<PhoneTypeBean> phoneTypes, PhoneTypeListener listener, Context context) {
        mListener = listener;
        mDatas = phoneTypes;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before data arrives and
        // onBindViewHolder is not called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PhoneTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_profile_option_item, parent, false);
        return new PhoneTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneTypeHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    /**
     * The callback receives both the raw bean and the formatted text, so callers can store one and
     * display the other.
     */
    public interface PhoneTypeListener {
        void itemClickOption(PhoneTypeBean phoneType, String showName);
    }

    public class PhoneTypeHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mTitleText;
        /**
         * Set by bindData and read by onClick; it stays null until the holder is first bound.
         */
        private PhoneTypeBean mPhoneType;

        public PhoneTypeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTitleText = itemView.findViewById(R.id.update_profile_option_text_name);
        }

        public void bindData(PhoneTypeBean phoneTypeBean) {
            mPhoneType = phoneTypeBean;
            // For example "mobile-phone" splits into "mobile" and "phone" and becomes "Mobile
            // Phone " before trimming; a leading or doubled hyphen yields empty pieces, which the
            // length check below skips.
            String[] nameArr = phoneTypeBean.getName().split("-");
            String showName = "";
            for (int i = 0; i < nameArr.length; i++) {
                String itemStr = nameArr[i];
                if (itemStr.length() > 0)
                    showName += itemStr.substring(0, 1).toUpperCase() + itemStr.substring(1) + " ";
            }
            // Drops the one trailing space added after the last piece; a name made only of hyphens
            // leaves the text empty and nothing is trimmed.
            if (showName.length() > 1 && showName.endsWith(" "))
                showName = showName.substring(0, showName.length() - 1);
            mTitleText.setText(showName);
        }

        @Override
        public void onClick(View v) {
            // showName is the formatted display text, not the raw bean name.
            if (mListener != null)
                mListener.itemClickOption(mPhoneType, mTitleText.getText().toString());
        }
    }


}
