/*
 * Searches people by a typed keyword and lists the matches in a RecyclerView. onCreate picks a
 * four-column grid with dividers on tablets or a single-column list on phones, and wires the
 * keyboard's search action to searchAction, which the search icon also calls. loadData shows a
 * shared progress dialog and sends one JSON command through a Liferay session built from the
 * current login. The session callback turns the returned JSON array into PeopleUserBean items and
 * hands them to the tablet or phone adapter. The dialog field is created on the first search and
 * reused for later ones.
 */
package st.st.com.production;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.liferay.mobile.android.callback.typed.JSONArrayCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import st.st.com.production.adapter.PeopleFinderUserAdapter;
import st.st.com.production.adapter.PeopleFinderUserTabletAdapter;
import st.st.com.production.app.STApplication;
import st.st.com.production.bean.PeopleUserBean;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.view.RecyclerViewItemDecoration;

public class PeopleFinderActivity extends BaseToolBarActivity {

    /**
     * Both views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.people_finder_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_edit)
    EditText mEditText;

    /**
     * Created by the first loadData and kept for later searches; the callbacks cancel it when the
     * request ends.
     */
    ProgressDialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_people_finder);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, R.id.toolbar_title, getString(R.string.people_finder));
        // The same tablet check chooses the adapter in onSuccess, so the layout and the adapter
        // always match.
        if (isTabletDevice(this)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            mRecyclerView.addItemDecoration(
                    new RecyclerViewItemDecoration(2, getResources().getColor(R.color.textLight), DpUtil.dip2px(this, 1), 0, 0));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // && binds tighter than ||, so this reads as the search action, or a non-null
                // event whose key is Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // A hardware Enter comes as key-down and key-up: only the key-down searches.
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        searchAction();
                    }
                    // Returning true for the key-up as well stops the editor from handling Enter
                    // itself.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view to the application's analytics tracker each time the screen comes
        // to the front.
        STApplication.getInstances().getDefaultTracker().setScreenName("people_finder");
        STApplication.getInstances().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @OnClick(R.id.search_image_search)
    public void searchAction() {
        // The text is passed untrimmed, so a keyword of only spaces is not treated as empty.
        String key = mEditText.getText().toString();
        loadData(key);
    }

    public void loadData(String searchKey) {
        // An empty keyword shows a toast and sends no request, and earlier results stay on screen.
        if (TextUtils.isEmpty(searchKey)) {
            showToast("empty keyword");
            return;
        }

        if (dialog == null) {
            // ProgressDialog.show already displays the dialog; the show call below displays it
            // again on later searches, after cancel has hidden it.
            dialog = ProgressDialog.show(this, null, "Loading");
            dialog.setCancelable(true);
        }
        dialog.show();

        // The callback is set before invoke below so that the response is delivered to it.
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new JSONArrayCallback() {
            @Override
            public void onFailure(Exception e) {
                dialog.cancel();
                e.printStackTrace();
                showToast("The server has no response right now, please try it later");
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                dialog.cancel();
                // A null or empty result clears the previous results and returns early.
                if (jsonArray == null || jsonArray.length() == 0) {
                    mRecyclerView.setAdapter(null);
                    return;
                }
                // Final so that the adapter constructors below receive the list filled in this
                // callback.
                final ArrayList<PeopleUserBean> datas = new ArrayList<PeopleUserBean>();
                // A JSONException stops the loop, but the beans parsed before it are still shown.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object item = jsonArray.get(i);
                        JSONObject jsonObject = (JSONObject) item;
                        PeopleUserBean peopleBean = new PeopleUserBean(jsonObject);
                        datas.add(peopleBean);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (isTabletDevice(PeopleFinderActivity.this)) {
                    PeopleFinderUserTabletAdapter userTabletAdapter = new PeopleFinderUserTabletAdapter(PeopleFinderActivity.this, datas);
                    mRecyclerView.setAdapter(userTabletAdapter);
                } else {
                    PeopleFinderUserAdapter userAdapter = new PeopleFinderUserAdapter(PeopleFinderActivity.this, datas);
                    mRecyclerView.setAdapter(userAdapter);
                }

            }
        });

        try {
            // The command maps the remote method path to its parameters:
            // {"/st.employee/people-finder": {"searchText": key, "start": 0, "end": 100}}.
            JSONObject command = new JSONObject();

            try {
                JSONObject params = new JSONObject();
                params.put("searchText", searchKey);
                // The range 0 to 100 is fixed, so every search requests the same window of
                // results.
                params.put("start", 0);
                params.put("end", 100);

                command.put("/st.employee/people-finder", params);

                session.invoke(command);
            } catch (JSONException jsonException) {
                dialog.cancel();
                // The JSON error is wrapped so the outer catch logs it; the dialog is cancelled
                // here and again there.
                throw new Exception(jsonException);
            }

        } catch (Exception e) {
            // Any failure from building or sending the command ends here: the dialog is hidden and
            // the stack trace is logged, with no toast.
            dialog.cancel();
            e.printStackTrace();
        }

    }

}
