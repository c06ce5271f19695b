// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.LiferayScreensContext (Screens is not served here).
package com.liferay.mobile.screens.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class LiferayScreensContext {

    private static Context context;

    public static void init(Context context) {
        LiferayScreensContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The activity a view's context belongs to, unwrapping context wrappers; null if there is none.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
