/*
 * Captures an activity's whole window into a new full-size ARGB_8888 bitmap by drawing its decor
 * view onto a canvas over that bitmap.
 */
package st.st.com.production.blurutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class UtilScreenCapture {

    /**
     * A bitmap of the activity's window as it is drawn now, or null when it has no size yet.
     */
    public static Bitmap getDrawing(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before the first layout the decor view is 0x0, and createBitmap rejects a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
