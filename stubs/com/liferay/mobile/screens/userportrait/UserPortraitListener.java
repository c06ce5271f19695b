// Stand-in for Liferay Screens' com.liferay.mobile.screens.userportrait.UserPortraitListener (Screens is not
// served here).
package com.liferay.mobile.screens.userportrait;

import android.graphics.Bitmap;

public interface UserPortraitListener {

    /** Return a bitmap to show instead, or null to show the loaded one. */
    Bitmap onUserPortraitLoadReceived(Bitmap bitmap);

    void onUserPortraitUploaded();

    void error(Exception e, String userAction);
}
