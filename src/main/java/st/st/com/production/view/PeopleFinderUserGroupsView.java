/*
 * Shows user groups in a vertical list whose rows come entirely from
 * PeopleFinderUserGroupsAdapter, which is created without any data. The constructor inflates the
 * shared people-finder layout, binds the RecyclerView, sets a linear layout manager, and then
 * calls loadData to attach the adapter.
 */
package st.st.com.production.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import st.st.com.production.R;
import st.st.com.production.adapter.PeopleFinderUserGroupsAdapter;

public class PeopleFinderUserGroupsView extends RelativeLayout {
	@BindView(R.id.people_finder_recycler)
	RecyclerView mRecyclerView;

	public PeopleFinderUserGroupsView(Context context) {
		this(context, null);
	}

	public PeopleFinderUserGroupsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_people_finder, this);
		ButterKnife.bind(this, mainView);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		loadData();
	}

	/**
	 * Makes no network request; each call replaces the adapter with a newly created one.
	 */
	public void loadData(){
		PeopleFinderUserGroupsAdapter userAdapter = new PeopleFinderUserGroupsAdapter();
		mRecyclerView.setAdapter(userAdapter);
	}
}
