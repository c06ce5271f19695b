/*
 * Resolves where downloaded files are stored: the external cache directory when external storage
 * is mounted, else the internal cache. getPDFPath joins a file name onto that directory and
 * returns the absolute path.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {


    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }


    public static File getAvailableCacheDir(Context context) {
        return isExternalStorageWritable()? context.getExternalCacheDir() : context.getCacheDir();
    }

    public static String getPDFPath(Context context, String pdfName) {
        File cacheDir = getAvailableCacheDir(context);
        File localFile = new File(cacheDir, pdfName);
        return localFile.getAbsolutePath();
    }
}
