/*
 * Always reports exactly one row, inflated from the people_finder_usergroup_item layout.
 * onBindViewHolder fills nothing in, so that row shows only what the layout itself contains.
 */
package st.st.com.production.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import st.st.com.production.R;

public class PeopleFinderUserGroupsAdapter extends RecyclerView.Adapter<PeopleFinderUserGroupsAdapter.PeopleFinderUserGroupsHolder> {

    @Override
    public PeopleFinderUserGroupsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_finder_usergroup_item, parent, false);
        return new PeopleFinderUserGroupsHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleFinderUserGroupsHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one because this adapter holds no data list.
        return 1;
    }

    public class PeopleFinderUserGroupsHolder extends RecyclerView.ViewHolder {

        public PeopleFinderUserGroupsHolder(View itemView) {
            super(itemView);
        }
    }
}
