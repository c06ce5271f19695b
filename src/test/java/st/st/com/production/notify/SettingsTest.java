/*
 * Tests the settings screen: the push-notification checkbox with its confirmation dialog, the
 * stored "notifycation" preference and push registration, cache size display and clearing, and the
 * About Us row. setUp signs out, then signs in and drains the activity sign-in started, so every
 * test begins with a fresh session and no pending navigation.
 */
package st.st.com.production.notify;

import android.widget.CheckBox;
import android.widget.TextView;

import com.liferay.mobile.android.http.HttpUtil;
import com.liferay.mobile.android.http.client.OkHttpClientImpl;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import st.st.com.production.R;
import st.st.com.production.SettingsActivity;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.controler.UserManager;
import st.st.com.production.urlactivity.AboutUsActivity;
import st.st.com.production.utils.SaveValueToShared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestUtil.signOut();
        // Consuming the activity started by sign-in leaves later next-started checks to see only
        // what the test itself started.
        shadowOf(TestUtil.signIn()).getNextStartedActivity();
    }

    @Test
    public void pushSwitchAsksBeforeTurningOffAndRegistersWhenTurnedOn() throws Exception {
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox push = settings.findViewById(R.id.settins_check_box);
        // Push is on by default after sign-in.
        assertTrue(push.isChecked());

        // Unchecking does not switch push off at once; it opens a dialog, and choosing negative
        // keeps the box checked, after which a push token appears asynchronously and the
        // preference stays true.
        push.setChecked(false);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_text_message);
        assertTrue(question.getText().toString().startsWith("You will no longer receive push notifications"));
        ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_negative).performClick();
        assertTrue(push.isChecked());
        TestUtil.waitFor(() -> UserManager.getInstance().getmPushToken() != null);
        assertTrue(SaveValueToShared.getBooleanValueFromSharedPreference(settings, "notifycation", false));

        push.setChecked(false);
        // Confirming stores false, and a newly built SettingsActivity reads it back as unchecked.
        ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_sure).performClick();
        assertFalse(SaveValueToShared.getBooleanValueFromSharedPreference(settings, "notifycation", true));
        assertFalse(Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .<CheckBox>findViewById(R.id.settins_check_box).isChecked());
    }

    @Test
    public void turningPushOffRegistersNoDevice() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox push = settings.findViewById(R.id.settins_check_box);
        push.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.back_remind_button_sure).performClick();

        // Reflection reaches the OkHttp dispatcher inside HttpUtil's static client, so the test
        // can wait until no request is running or queued before it checks that no token was set.
        Field sdkClient = HttpUtil.class.getDeclaredField("client");
        sdkClient.setAccessible(true);
        Field okHttp = OkHttpClientImpl.class.getDeclaredField("client");
        okHttp.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) okHttp.get(sdkClient.get(null))).getDispatcher();
        TestUtil.waitFor(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0);
        TestUtil.waitFor(() -> true);
        assertNull(UserManager.getInstance().getmPushToken());
    }

    @Test
    public void cacheRowClearsTheCacheAndAboutUsOpens() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Writes 2048 zero bytes into the cache directory so the size label reads 2048 / 1024 =
        // "2.0KB".
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "page.bin"))) {
            out.write(new byte[2048]);
        }
        settings.showCacheSize();
        TextView size = settings.findViewById(R.id.settings_text_cache);
        assertEquals("2.0KB", size.getText().toString());

        // Clicking the cache row clears it, shows a toast and resets the label to "0.0Byte".
        settings.findViewById(R.id.settings_layout_cache).performClick();
        assertEquals("Clear Cache Success", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0Byte", size.getText().toString());
        TestUtil.waitFor(() -> true);

        // The About Us row opens AboutUsActivity.
        settings.findViewById(R.id.settings_layout_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
