/*
 * Shows the current user's organizations in a vertical list. The constructor inflates the layout,
 * binds the RecyclerView and immediately calls loadData. loadData builds a session from the
 * current Liferay session, registers a JSON array callback, and asks OrganizationService for the
 * organizations of the user held by UserManager. On success each array element becomes an
 * OrganizationBean and a new adapter is set; failures are only printed.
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

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v62.organization.OrganizationService;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import st.st.com.production.R;
import st.st.com.production.adapter.PeopleFinderOrganizationsAdapter;
import st.st.com.production.bean.OrganizationBean;
import st.st.com.production.controler.UserManager;

public class PeopleFinderOrganizationsView extends RelativeLayout {
	@BindView(R.id.people_finder_recycler)
	RecyclerView mRecyclerView;

	public PeopleFinderOrganizationsView(Context context) {
		this(context, null);
	}

	public PeopleFinderOrganizationsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_people_finder_organization, this);
		ButterKnife.bind(this, mainView);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// The request starts during construction, so the RecyclerView and its layout manager must
		// already be set up before this call.
		loadData();
	}

	public void loadData() {
		Session session = SessionContext.createSessionFromCurrentSession();
		// The callback is set before the service call because the service sends its request
		// through this session and the reply is delivered here.
		session.setCallback(new JSONArrayCallback() {
			@Override
			public void onFailure(Exception exception) {
				exception.printStackTrace();
			}

			@Override
			public void onSuccess(JSONArray result) {
				// A missing or empty reply leaves any existing adapter in place.
				if(result == null || result.length() == 0){
					return;
				}
				List<OrganizationBean> lists = new ArrayList<>();

				// If an element is not a JSONObject or fails to parse, the loop stops there; a
				// failure at index 3 keeps the beans from indices 0 to 2.
				try {
					for(int i = 0 ;i < result.length();i++){
						JSONObject jsonObject = (JSONObject) result.get(i);
						OrganizationBean organizationBean = new OrganizationBean(jsonObject);
						lists.add(organizationBean);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				// Nothing parsed means the adapter is not changed.
				if(lists.size() == 0){
					return;
				}

				PeopleFinderOrganizationsAdapter adapter = new PeopleFinderOrganizationsAdapter(lists);
				mRecyclerView.setAdapter(adapter);
			}
		});
		OrganizationService organizationService = new OrganizationService(session);
		try {
			organizationService.getUserOrganizations(UserManager.getInstance().getUser().getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
