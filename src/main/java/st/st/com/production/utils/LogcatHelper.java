/*
 * Lazily created singleton that works out the log directory once, creates it if needed and then
 * hands out its absolute path.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Knows the directory the app's log files go to: "Log" under the app's external files directory,
 * or under its internal files directory when no external storage is mounted.
 */
public class LogcatHelper {

    private static LogcatHelper INSTANCE = null;
    private final String mPathLogcat;

    private LogcatHelper(Context context) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even when storage reports mounted, so the internal
        // directory is the fallback.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "Log");
        dir.mkdirs();
        mPathLogcat = dir.getAbsolutePath();
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            // Only the first caller's context is used; the path is fixed at creation, and later
            // contexts are ignored.
            INSTANCE = new LogcatHelper(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public String getPathFile() {
        return mPathLogcat;
    }
}
