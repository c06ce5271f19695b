// Stand-in for Liferay Screens' com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadEvent
// (Screens is not served here): the picture to upload.
package com.liferay.mobile.screens.userportrait.interactor.upload;

import android.net.Uri;

public class UserPortraitUploadEvent {

    private final Uri pictureUri;

    public UserPortraitUploadEvent(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public Uri getPictureUri() {
        return pictureUri;
    }
}
