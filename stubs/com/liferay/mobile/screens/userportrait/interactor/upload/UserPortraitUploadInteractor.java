// Stand-in for Liferay Screens' com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadInteractor
// (Screens is not served here). Sends the picture file as the logged-in user's portrait through the SDK's
// UserService (/user/update-portrait) and tells the screenlet's listener on the main thread; a failure comes as
// the user action "portrait failed to upload", the name UpdateProfileActivity.error reads.
package com.liferay.mobile.screens.userportrait.interactor.upload;

import com.liferay.mobile.android.callback.typed.JSONObjectCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.android.v7.user.UserService;
import com.liferay.mobile.screens.base.interactor.Interactor;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.userportrait.UserPortraitListener;
import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * The whole picture is read on the calling thread before the request goes out, and a file that
 * cannot be read reaches the listener through fail. On success the listener is told first and then
 * the screenlet reloads.
 */
public class UserPortraitUploadInteractor implements Interactor {

    private final UserPortraitScreenlet screenlet;

    public UserPortraitUploadInteractor(UserPortraitScreenlet screenlet) {
        this.screenlet = screenlet;
    }

    /** Call on the main thread; the picture Uri is a file Uri. */
    public void start(UserPortraitUploadEvent event) {
        try {
            byte[] bytes = Files.readAllBytes(new File(event.getPictureUri().getPath()).toPath());
            Session session = SessionContext.createSessionFromCurrentSession();
            session.setCallback(new JSONObjectCallback() {
                @Override
                public void onSuccess(JSONObject user) {
                    UserPortraitListener listener = screenlet.getListener();
                    if (listener != null) {
                        listener.onUserPortraitUploaded();
                    }
                    screenlet.load();
                }

                @Override
                public void onFailure(Exception e) {
                    fail(e);
                }
            });
            new UserService(session).updatePortrait(SessionContext.getUserId(), bytes);
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        UserPortraitListener listener = screenlet.getListener();
        if (listener != null) {
            listener.error(e, "portrait failed to upload");
        }
    }
}
