package st.st.com.production;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. Launches LaunchActivity with the portal stand-in running, starts each screen
 * the app asks for, then saves a PNG of the screen it shows (target/start-screen.png) and prints its visible texts.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(StandInTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent next;
        // The whole run gets 15 s at first; every screen that is followed resets the deadline to 5
        // s from then, so the loop always runs until 5 s pass with no new screen.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // A condition that is already true makes waitFor idle the main looper exactly once,
            // running whatever the screen has posted.
            TestUtil.waitFor(() -> true);
            // Taking the next started intent consumes it, so each start is followed only once.
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Only explicit intents with a component are followed; the screen class is loaded
                // by name and must be an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, next).setup().get();
                end = System.currentTimeMillis() + 5000;
            } else if (!activity.isFinishing()) {
                // A screen that is finishing is polled again without pause.
                Thread.sleep(100);
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the screen as set
        // up.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE together with all its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty text falls back to the hint in brackets, so empty input fields still show
            // what they are for.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
