/*
 * Fakes a blur cheaply: it shrinks the bitmap, stretches it back with filtering and then tints the
 * result, leaving the original bitmap untouched.
 */
package st.st.com.production.blurutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class UtilBitmap {

    /**
     * Blurs the bitmap the ImageView shows (scaled down by the radius and back up) and tints it with overlayColor.
     */
    public static void blurImageView(Context context, ImageView imageView, float radius, int overlayColor) {
        Drawable drawable = imageView.getDrawable();
        // Only a bitmap drawable can be read back; any other drawable, or none, leaves the view
        // unchanged.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        // The radius divides each side: 400x300 at radius 8 shrinks to 50x37 before scaling back.
        // Math.max keeps at least one pixel.
        int width = Math.max(1, (int) (source.getWidth() / radius));
        int height = Math.max(1, (int) (source.getHeight() / radius));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        new Canvas(blurred).drawColor(overlayColor);
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));
    }
}
