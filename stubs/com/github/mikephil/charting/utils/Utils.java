// Stands in for MPAndroidChart (com.github.mikephil.charting.utils.Utils): SDK level and dp/pixel conversion.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.os.Build;

public abstract class Utils {
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static float convertDpToPixel(float dp) {
        // The library returns dp unchanged until Utils.init has run, whereas this version always
        // scales by the system display density.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
