/*
 * Exercises sign-in from both entry points: LaunchActivity relogging from stored credentials or
 * falling back to LoginActivity, and the login form's success, failure, forgot-password and
 * remember-me paths, plus the form encoding of the portal login parameters. setUp signs out before
 * every test, so any test that needs stored credentials calls TestUtil.signIn first. Asynchronous
 * outcomes are polled with TestUtil.waitFor. Navigation is checked through the next started intent
 * that Robolectric records on each activity's shadow.
 */
package st.st.com.production.home;

import android.content.Intent;
import android.widget.CheckBox;

import com.liferay.mobile.screens.auth.login.LoginScreenlet;
import com.liferay.mobile.screens.context.SessionContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.PortalServer;

import st.st.com.production.ForgetPasswordActivity;
import st.st.com.production.LaunchActivity;
import st.st.com.production.LoginActivity;
import st.st.com.production.MainActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.bean.AnnouncementBean;
import st.st.com.production.controler.UserManager;
import st.st.com.production.utils.LoginUtil;
import st.st.com.production.view.MyLoginView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class SignInTest {

    /**
     * Runs before every test so a session or credentials left by an earlier test cannot make
     * launch skip the login screen.
     */
    @Before
    public void setUp() {
        TestUtil.signOut();
    }

    @Test
    public void storedCredentialsReloginAndOpenHomeWithAnnouncementsNewestFirst() throws Exception {
        // Signing in leaves stored credentials behind; userExit is called afterwards so the user
        // checked below has to be the one launch brings back.
        TestUtil.signIn();
        UserManager.getInstance().userExit();

        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The relogin completes asynchronously, so the test polls until launch is finishing before
        // it reads which activity was started.
        TestUtil.waitFor(() -> launch.isFinishing());

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20199, UserManager.getInstance().getUser().getId());
        // The home screen receives the announcements as a parcelable list under the "object"
        // extra.
        ArrayList<AnnouncementBean> list = next.getParcelableArrayListExtra("object");
        // Requiring at least two items keeps the loop below from passing with nothing to compare;
        // each adjacent pair must have non-increasing display dates, so 300, 200, 200 passes and
        // 200, 300 fails.
        assertTrue(list.size() > 1);
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getDisplayDate() >= list.get(i).getDisplayDate());
        }
    }

    @Test
    public void refusedReloginOpensLogin() throws Exception {
        TestUtil.signIn();
        // Writes a copy of the portal data with its first "password": "test" rewritten to
        // "changed", so the credentials stored by signIn no longer match and relogin is refused.
        File data = File.createTempFile("portal", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/standin/portal-data.json")), "UTF-8");
        Files.write(data.toPath(), json.replaceFirst("\"password\": \"test\"", "\"password\": \"changed\"").getBytes("UTF-8"));
        // The standin.data property points PortalServer at the altered copy; reset runs here and
        // again after the property is cleared, so the altered data applies only inside this test.
        System.setProperty("standin.data", data.getPath());
        PortalServer.reset();
        try {
            final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            TestUtil.waitFor(() -> launch.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("standin.data");
            PortalServer.reset();
        }
    }

    @Test
    public void withoutStoredCredentialsLaunchOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // With no stored credentials the login screen is already started by the end of setup, so
        // no waiting is needed, unlike the relogin cases.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void signInStoresCredentialsAndOpensHome() throws Exception {
        LoginActivity login = TestUtil.signIn();

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Logging out and reloading from shared preferences shows the credentials were persisted
        // there and not only held in the live session.
        SessionContext.logout();
        SessionContext.loadStoredCredentials(com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
        assertTrue(SessionContext.isLoggedIn());
    }

    @Test
    public void wrongPasswordToastsLoginFailAndStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyLoginView view = loginView(login);
        view.setLoginName("test");
        view.setLoginPassword("wrong");
        view.performLoginAction();

        // A wrong password is reported only by a toast, so the test polls for its text; no next
        // activity and no session then confirm the user stayed on login.
        TestUtil.waitFor(() -> "Login Fail".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!SessionContext.isLoggedIn());
    }

    @Test
    public void forgotPasswordAndRememberMe() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MyLoginView view = loginView(login);

        // The forgot-password link opens ForgetPasswordActivity.
        view.findViewById(R.id.login_main_text_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) view.findViewById(R.id.rememberme)).setChecked(true);
        // Ticking remember-me must raise a dialog that is showing.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void portalLoginFormCarriesReservedCharactersIntact() throws Exception {
        // The login and password contain &, +, %, = and spaces, each of which would split or
        // corrupt a form field if it were sent unescaped.
        SessionContext.createBasicSession("r&d+lab@st.example", "50% off & 1+1=2");
        Map<String, String> form = new HashMap<>();
        // Every field must split into exactly one name and one value: limit -1 keeps an empty
        // trailing value, so "a=" still gives two parts, while an unescaped "=" inside a value
        // gives three and fails with the raw field as the message.
        for (String field : LoginUtil.getLoginParams().split("&")) {
            String[] pair = field.split("=", -1);
            assertEquals(field, 2, pair.length);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
        }
        assertEquals("r&d+lab@st.example", form.get("_58_login"));
        assertEquals("50% off & 1+1=2", form.get("_58_password"));
    }

    /**
     * The login form is the first child of the LoginScreenlet, cast to MyLoginView so the tests
     * can fill it in and submit it.
     */
    private static MyLoginView loginView(LoginActivity login) {
        return (MyLoginView) ((LoginScreenlet) login.findViewById(R.id.login_screenlet)).getChildAt(0);
    }
}
