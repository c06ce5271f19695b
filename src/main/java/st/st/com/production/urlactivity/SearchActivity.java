/*
 * A web-view screen whose back press simply finishes the activity.
 */
package st.st.com.production.urlactivity;

import st.st.com.production.MyWebViewActivity;

public class SearchActivity extends MyWebViewActivity {
    @Override
    public void onBackPressed() {
        finish();
    }
}
