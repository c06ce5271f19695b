/*
 * Builds VIEW intents for a file, with a fixed MIME type for each document kind; all four share
 * getFileIntent.
 */
package st.st.com.production.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a downloaded file in an outside viewer of its kind.
 */
public class OpenFiles {

    public static Intent getExcelFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getWordFileIntent(File file) {
        return getFileIntent(file, "application/msword");
    }

    public static Intent getPPTFileIntent(File file) {
        return getFileIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getTextFileIntent(File file) {
        return getFileIntent(file, "text/plain");
    }

    private static Intent getFileIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-activity context; startActivity throws
        // ActivityNotFoundException when no app handles the type.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type is given explicitly rather than guessed from the file name.
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }
}
