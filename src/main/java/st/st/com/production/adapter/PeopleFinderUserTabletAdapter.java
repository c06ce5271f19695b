/*
 * Lays people out as a flat sequence of cells, four per person. Positions 0 to 3 are header cells
 * with column names, and each later block of four holds one person's first name, last name, email
 * and job title. getItemViewType picks the header or value type from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches by holder
 * class. Tapping any value cell opens PeopleDetailsActivity for the person that cell belongs to.
 */
package st.st.com.production.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.PeopleDetailsActivity;
import st.st.com.production.R;
import st.st.com.production.bean.PeopleUserBean;

public class PeopleFinderUserTabletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PeopleUserBean> mDatas;

    /**
     * These are the view-type values returned by getItemViewType and handled by the switch in
     * onCreateViewHolder.
     */
    private final int TAG_TITLE = 0;
    private final int TAG_VALUE = 1;

    public PeopleFinderUserTabletAdapter(Context context, List<PeopleUserBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        RecyclerView.ViewHolder holder = null;
        // Any view type other than the two constants would return null, but getItemViewType only
        // produces those two values.
        switch (viewType) {
            case TAG_TITLE:
                View titleView = LayoutInflater.from(mContext).inflate(R.layout.people_finder_user_item_title, parent, false);
                holder = new PeopleFinderTitleHolder(titleView);
                break;
            case TAG_VALUE:
                View valueView = LayoutInflater.from(mContext).inflate(R.layout.people_finder_user_item, parent, false);
                holder = new PeopleFinderValueHolder(valueView);
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count is one header block plus one block per person. For example, 3 people give (3 +
        // 1) * 4 = 16 cells, and a null list gives only the 4 header cells.
        return mDatas == null ? 4 : (mDatas.size() + 1) * 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 4) {
            return TAG_TITLE;
        } else {
            return TAG_VALUE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PeopleFinderTitleHolder) {
            PeopleFinderTitleHolder titleHolder = (PeopleFinderTitleHolder) holder;
            titleHolder.bindData(position);
        } else if (holder instanceof PeopleFinderValueHolder) {
            PeopleFinderValueHolder valueHolder = (PeopleFinderValueHolder) holder;
            valueHolder.bindData(position);
        }
    }

    public class PeopleFinderTitleHolder extends RecyclerView.ViewHolder {
        private TextView mTitleText;

        public PeopleFinderTitleHolder(View itemView) {
            super(itemView);
            mTitleText = itemView.findViewById(R.id.people_finder_user_item_title);
        }

        public void bindData(int position) {
            // The column order here must match the order of the switch in
            // PeopleFinderValueHolder.bindData, or headers and values would not line up.
            switch (position) {
                case 0:
                    mTitleText.setText("First Name");
                    break;
                case 1:
                    mTitleText.setText("Last Name");
                    break;
                case 2:
                    mTitleText.setText("Email Address");
                    break;
                case 3:
                    mTitleText.setText("Job Title");
                    break;
            }
        }
    }

    public class PeopleFinderValueHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mValueText;
        private PeopleUserBean userBean;

        public PeopleFinderValueHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mValueText = itemView.findViewById(R.id.people_finder_user_item_text_value);
        }

        public void bindData(int position) {
            // Subtracting 1 skips the header block. For example, position 9 gives 9 / 4 - 1 = 1,
            // the second person, and 9 % 4 = 1 selects the last name.
            userBean = mDatas.get(position / 4 - 1);
            switch (position % 4) {
                case 0:
                    mValueText.setText(userBean.getFirstName());
                    break;
                case 1:
                    mValueText.setText(userBean.getLastName());
                    break;
                case 2:
                    mValueText.setText(userBean.getEmailAddress());
                    break;
                case 3:
                    mValueText.setText(userBean.getJobTitle());
                    break;
            }
        }

        /**
         * Uses the bean stored by the most recent bindData call, so all four cells of a row open
         * the same person.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, PeopleDetailsActivity.class);
            intent.putExtra("peopleDetail", userBean);
            mContext.startActivity(intent);
        }
    }

}
