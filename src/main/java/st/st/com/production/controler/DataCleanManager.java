/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively; sizes are summed in bytes and formatted for display by getFormatSize.
 */
package st.st.com.production.controler;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders). The stored credentials and the
 * notification database live elsewhere and stay.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts null as 0 bytes.
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void cleanApplicationData(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        // Each subdirectory is emptied first because File.delete removes a directory only when it
        // is empty; the cache roots themselves are kept.
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File item : files) {
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    /**
     * Bytes as "0.0Byte", "12.3KB", "1.2MB", "1.0GB" or "1.0TB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return size + "Byte";
        }
        double value = size / 1024;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB: 1536 bytes gives
        // 1.5KB, and 5 x 1024^3 gives 5.0GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // HALF_UP to one decimal place, so 1.25 shows as 1.3.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
