/*
 * Binds organization beans to rows that show each organization's name and its modified date. The
 * date is formatted by TimeUtil.converTime with a 24-hour "yyyy-MM-dd HH:mm:ss" pattern. A null
 * list gives zero rows, and each holder looks up its two text views once, when it is constructed.
 */
package st.st.com.production.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import st.st.com.production.R;
import st.st.com.production.bean.OrganizationBean;
import st.st.com.production.utils.TimeUtil;

public class PeopleFinderOrganizationsAdapter extends RecyclerView.Adapter<PeopleFinderOrganizationsAdapter.PeopleFinderOrganizationsHolder> {
    private List<OrganizationBean> mLists;

    public PeopleFinderOrganizationsAdapter(List<OrganizationBean> lists) {
        mLists = lists;
    }

    @Override
    public PeopleFinderOrganizationsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_finder_organizations_item, parent, false);
        return new PeopleFinderOrganizationsHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleFinderOrganizationsHolder holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }


    public class PeopleFinderOrganizationsHolder extends RecyclerView.ViewHolder {
        private TextView mNameText;
        private TextView mTimeText;

        public PeopleFinderOrganizationsHolder(View itemView) {
            super(itemView);
            mNameText = itemView.findViewById(R.id.people_finder_organizations_item_text_name);
            mTimeText = itemView.findViewById(R.id.people_finder_organizations_item_text_time);
        }

        public void bindData(OrganizationBean organizationBean) {
            mNameText.setText(organizationBean.getName());
            // HH gives 24-hour time, unlike the 12-hour hh used by the notification list.
            mTimeText.setText(TimeUtil.converTime(organizationBean.getModifiedDate(), "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
