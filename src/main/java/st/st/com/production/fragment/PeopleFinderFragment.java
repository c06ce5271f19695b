/*
 * Inflates a screen that holds a vertical list and keeps a flag for loading. The list gets a
 * linear layout manager here but no adapter.
 */
package st.st.com.production.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import st.st.com.production.R;

public class PeopleFinderFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Starts false and is set to true by loadData; nothing in this class sets it back.
     */
    private boolean mLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_people_finder, container, false);
        mRecyclerView = mainView.findViewById(R.id.people_finder_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return mainView;
    }

    public void loadData() {
        // Only the first call changes anything; every later call finds the flag already set and
        // does nothing.
        if (!mLoading) {
            mLoading = true;
        }
    }
}
