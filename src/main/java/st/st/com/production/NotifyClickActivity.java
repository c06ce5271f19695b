/*
 * Handles a tap on a notification without showing a screen of its own. For a signed-in user, the
 * extras are re-sent as a "broad_notify_click" broadcast. Otherwise LaunchActivity is started,
 * carrying the extras if there are any. The activity always finishes at once.
 */
package st.st.com.production;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import st.st.com.production.controler.UserManager;

public class NotifyClickActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance().isLogin()) {
            Intent clickBroad = new Intent();
            // With no extras there is nothing to forward, so nothing is broadcast.
            if (getIntent().getExtras() == null) {
                finish();
                return;
            }
            clickBroad.setAction("broad_notify_click");
            Bundle bundle = getIntent().getExtras();
            clickBroad.putExtras(bundle);
            sendBroadcast(clickBroad);
        } else {
            Intent intent = new Intent(this, LaunchActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();
    }
}
