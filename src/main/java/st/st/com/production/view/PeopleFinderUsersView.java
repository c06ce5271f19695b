/*
 * Searches people by keyword and lists the matches. A tap on the search icon, the keyboard's
 * search action, or a hardware Enter all lead to loadData with the edit text's contents. loadData
 * shows a cancellable progress dialog and sends a JSON command to the people-finder endpoint for
 * the range 0 to 100. Its callback closes the dialog and fills the list with PeopleUserBean items.
 * Large and bigger screens get a four-column grid with a tablet adapter, and smaller ones a
 * vertical list.
 */
package st.st.com.production.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.R;
import st.st.com.production.adapter.PeopleFinderUserAdapter;
import st.st.com.production.adapter.PeopleFinderUserTabletAdapter;
import st.st.com.production.bean.PeopleUserBean;
import st.st.com.production.utils.DpUtil;

public class PeopleFinderUsersView extends RelativeLayout {
	@BindView(R.id.people_finder_recycler)
	RecyclerView mRecyclerView;

	@BindView(R.id.search_edit)
	EditText mEditText;

	/**
	 * Runs when the search icon is tapped.
	 */
	@OnClick(R.id.search_image_search)
	public void searchAction(){
		loadData(mEditText.getText().toString());
	}

	/**
	 * Created on the first search and reused for later ones.
	 */
	ProgressDialog dialog = null;

	public PeopleFinderUsersView(Context context) {
		this(context, null);
	}

	public PeopleFinderUsersView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_people_finder, this);
		ButterKnife.bind(this, mainView);

		if (isTabletDevice(context)) {
			// Four columns on tablets; the decoration draws dividers one dp thick in the light
			// text color.
			mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
			mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(2,
					getResources().getColor(R.color.textLight), DpUtil.dip2px(getContext(), 1), 0, 0));
		} else {
			mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		}

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					// A hardware Enter comes as key-down and key-up: only the key-down searches.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						searchAction();
					}
					return true;
				}
				// Other editor actions are left to the default handling.
				return false;
			}
		});
	}

	private boolean isTabletDevice(Context context) {
		// Masks out the screen-size bits and compares them, so large and extra-large screens count
		// as tablets while normal and small ones do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void loadData(String searchKey) {
		// An empty or null keyword shows a toast and sends nothing.
		if(TextUtils.isEmpty(searchKey)){
			Toast.makeText(getContext(), "empty keyword" ,Toast.LENGTH_SHORT).show();
			return;
		}

		if(dialog == null){
			// ProgressDialog.show already displays the dialog on the first search; the show call
			// below is what brings it back on later searches.
			dialog = ProgressDialog.show(getContext(), null, "Loading");
			dialog.setCancelable(true);
		}

		dialog.show();

		Session session = SessionContext.createSessionFromCurrentSession();
		session.setCallback(new JSONArrayCallback() {
			@Override
			public void onFailure(Exception exception) {
				dialog.cancel();
				exception.printStackTrace();
				Toast.makeText(getContext(), "The server has no response right now, please try it later", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(JSONArray result) {
				dialog.cancel();

				// An empty reply clears the previous results.
				if (result == null || result.length() == 0) {
					mRecyclerView.setAdapter(null);
					return;
				}

				ArrayList<PeopleUserBean> datas = new ArrayList<>();

				// A bad element stops the parse loop, but items parsed before it are still shown.
				try {
					for (int i = 0; i < result.length(); i++) {
						JSONObject jsonObject = (JSONObject) result.get(i);
						PeopleUserBean peopleBean = new PeopleUserBean(jsonObject);
						datas.add(peopleBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				PeopleFinderUserTabletAdapter userTabletAdapter;
				// Repeats the same screen test used for the layout manager, so the adapter matches
				// the grid or the list.
				if (isTabletDevice(getContext())) {
					userTabletAdapter = new PeopleFinderUserTabletAdapter(getContext(), datas);
					mRecyclerView.setAdapter(userTabletAdapter);
				} else {
					PeopleFinderUserAdapter userAdapter = new PeopleFinderUserAdapter(getContext(), datas);
					mRecyclerView.setAdapter(userAdapter);
				}
			}
		});

		try {
			JSONObject command = new JSONObject();
			try {
				JSONObject params = new JSONObject();
				params.put("searchText", searchKey);
				// start and end bound the slice of matches the server is asked for.
				params.put("start", 0);
				params.put("end", 100);
				// The command maps the endpoint path to its parameters; invoke sends it, and the
				// reply arrives in the callback above.
				command.put("/st.employee/people-finder", params);
				session.invoke(command);
			} catch (JSONException jsonException) {
				dialog.cancel();
				// Rewrapping passes JSON errors to the outer handler as well, which cancels the
				// dialog again and prints the trace.
				throw new Exception(jsonException);
			}
		} catch (Exception e) {
			dialog.cancel();
			e.printStackTrace();
		}
	}
}
