/*
 * Shows a web content article whose id is fetched from the server using a property name passed in
 * the launch intent. onCreate binds the views and titles the toolbar from the "title" extra. When
 * a "name" extra is present, it calls loadWebContentId, which sends a JSON service command through
 * a session copied from the current one. The session's callback either hands the returned string
 * to loadScreenlet as the article id or shows a failure toast.
 */
package st.st.com.production;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.webcontent.display.WebContentDisplayScreenlet;

import org.json.JSONException;
import org.json.JSONObject;

public class WebContetActivity extends BaseToolBarActivity {

    @BindView(R.id.web_content_screen_let)
    WebContentDisplayScreenlet mScreenlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unspecified orientation lets the system choose, so this screen can rotate freely.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_web_contet);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar,R.id.toolbar_title,getIntent().getStringExtra("title"));

        String name=getIntent().getStringExtra("name");
        // With no name, the screenlet is never given an article id and stays unloaded.
        if(!TextUtils.isEmpty(name)){
            loadWebContentId(name);
        }
    }

    private void loadWebContentId( String name){
        // The session is copied from the current logged-in session, so the service call runs with
        // that user's authentication; results come back through the callback set below, not from
        // invoke.
        Session session = SessionContext.createSessionFromCurrentSession();
        session.setCallback(new StringCallback() {
            @Override
            public void onFailure(Exception exception) {
                showToast(getString(R.string.loading_url_fail));
                dismissWait();
                exception.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                // The whole response string is used as the article id without any parsing.
                loadScreenlet(result);
            }
        });
        try {
            // The command maps the service path to its parameter object, giving the shape {path:
            // {"propName": name}}.
            JSONObject command = new JSONObject();
            try {
                JSONObject params = new JSONObject();

                params.put("propName", name);

                command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);

                session.invoke(command);
            } catch (JSONException je) {
                showToast(getString(R.string.loading_url_fail));
                dismissWait();
                throw new Exception(je);
            }
        }catch (Exception e){
            showToast(getString(R.string.loading_url_fail));
            dismissWait();
            e.printStackTrace();
        }
    }
    private void loadScreenlet(String articleId) {
        mScreenlet.setArticleId(articleId);
        mScreenlet.load();
    }
}
