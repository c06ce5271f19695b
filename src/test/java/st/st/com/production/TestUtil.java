/*
 * Helpers for tests that drive the app's screens: signing in and out, and waiting on background
 * work. waitFor is the core. It idles the main looper so posted results run, then checks the
 * condition, and retries every 20 ms for up to 10 s. signIn relies on it to wait until the login
 * screen finishes.
 */
package st.st.com.production;

import android.os.Looper;

import com.liferay.mobile.screens.auth.login.LoginScreenlet;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.context.storage.CredentialsStorageBuilder;

import org.robolectric.Robolectric;

import st.st.com.production.controler.UserManager;
import st.st.com.production.view.MyLoginView;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's background work: idles the main looper until a condition holds.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Signs in as a user does: types the login and password into LoginActivity's login view and taps sign-in, then
     * waits until the screen hands over to Home.
     */
    public static LoginActivity signIn(String login, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its screenlet and login
        // view exist.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginScreenlet screenlet = activity.findViewById(R.id.login_screenlet);
        // The login view is taken as the screenlet's first child.
        MyLoginView view = (MyLoginView) screenlet.getChildAt(0);
        view.setLoginName(login);
        view.setLoginPassword(password);
        view.performLoginAction();
        // The login screen finishing is taken as the sign of the handover to Home.
        waitFor(() -> activity.isFinishing());
        return activity;
    }

    public static LoginActivity signIn() throws Exception {
        return signIn("test", "test");
    }

    /**
     * Forgets any session a test before left in the Screens context.
     */
    public static void signOut() {
        // Stored credentials go first, so the session dropped by logout can't be brought back from
        // storage; the app's own user state is cleared last.
        SessionContext.removeStoredCredentials(CredentialsStorageBuilder.StorageType.SHARED_PREFERENCES);
        SessionContext.logout();
        UserManager.getInstance().userExit();
    }

    /**
     * The condition is checked right after each idle, so it always gets one check after the last
     * run of posted work, even in the round that times out.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The pause lets background threads finish work that will post back to the main
            // looper.
            Thread.sleep(20);
        }
    }
}
