/*
 * Shrinks an image file for upload in two passes. A bounds-only decode reads the size; a second
 * decode uses a power-of-two sample size; then an exact scale is applied and the result is written
 * as a JPEG temp file. Any failure returns the source path.
 */
package st.st.com.production.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    private static final String TAG = ImageUtil.class.getName();

    /**
     * Returns null for a missing file or undecodable data; in bounds-only mode it returns null by
     * design and fills options instead.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "decode " + path + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
        }
    }

    /**
     * Scales the image at srcPath so that its longer side is about sizePx (never up) and writes it
     * as a JPEG file in the temporary directory. Returns the new file's path, or srcPath itself when
     * the image cannot be read or written, so the caller always has a file to upload.
     */
    public static String compressImageFromFile(String srcPath, int sizePx) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // An unreadable file leaves the out size at 0 or below, and a non-positive target size
        // cannot be met.
        if (longSide <= 0 || sizePx <= 0) {
            return srcPath;
        }
        // Decode at a power-of-two reduction that stays at or above the wanted size, then scale
        // exactly.
        int sampleSize = 1;
        // Example: with long side 4000 and size 800, samples 2 and 4 stay at least 800 (2000 and
        // 1000), while 8 would give 500. So decoding uses 4, and the exact scale then takes 1000
        // down to 800.
        while (longSide / (sampleSize * 2) >= sizePx) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // Taking the min with 1 keeps smaller images at their size; they are still re-encoded as
        // JPEG.
        float scale = Math.min(1f, (float) sizePx / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);

        FileOutputStream out = null;
        try {
            File file = File.createTempFile("portrait", ".jpg");
            out = new FileOutputStream(file);
            // Quality 90 of 100; the source file itself is never changed.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "compressImageFromFile: " + e);
            return srcPath;
        } finally {
            close(out);
        }
    }
}
