// Stand-in for Liferay Screens' com.liferay.mobile.screens.userportrait.UserPortraitScreenlet (Screens is not
// served here). A FrameLayout holding an ImageView that shows GET {server}image/user_portrait?userId=<id>
// (Basic auth). If the layout makes it android:clickable, a tap offers "Gallery" / "Camera", which call
// openGallery() / openCamera(); the picker hands the picture back through onPictureUriReceived(Uri).
package com.liferay.mobile.screens.userportrait;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.liferay.mobile.screens.base.interactor.Interactor;
import com.liferay.mobile.screens.base.interactor.listener.CacheListener;
import com.liferay.mobile.screens.context.LiferayServerContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadEvent;
import com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadInteractor;
import com.liferay.mobile.screens.util.AuthenticatedDownload;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class UserPortraitScreenlet extends FrameLayout {

    public static final String LOAD_PORTRAIT = "LOAD_PORTRAIT";
    public static final String UPLOAD_PORTRAIT = "UPLOAD_PORTRAIT";

    /** The screenlet that last asked for its upload interactor, i.e. opened a picture picker. */
    private static WeakReference<UserPortraitScreenlet> pictureRequester;

    private ImageView imageView;
    private long userId;
    private UserPortraitListener listener;
    private CacheListener cacheListener;
    private UserPortraitUploadInteractor uploadInteractor;

    public UserPortraitScreenlet(Context context) {
        super(context);
        init();
    }

    public UserPortraitScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserPortraitScreenlet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UserPortraitScreenlet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getContext())
                            .setItems(new CharSequence[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        openGallery();
                                    } else {
                                        openCamera();
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }

    /** This stand-in never loads by itself: callers load explicitly. */
    public boolean isAutoLoad() {
        return false;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public UserPortraitListener getListener() {
        return listener;
    }

    public void setListener(UserPortraitListener listener) {
        this.listener = listener;
    }

    public void setCacheListener(CacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void loadLoggedUserPortrait() {
        setUserId(SessionContext.getUserId());
        load();
    }

    /** Fetches the portrait of the user id in the background and shows it; a later setUserId wins. */
    public void load() {
        final long requestedUserId = userId;
        final String url = LiferayServerContext.getServer() + "image/user_portrait?userId=" + requestedUserId;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // This stub has no cache: the cache listener only ever hears retrievingOnline(false,
        // null), and loadingFromCache and storingToCache are never called, whereas Screens
        // consults its cache according to the screenlet's offline policy.
        if (cacheListener != null) {
            cacheListener.retrievingOnline(false, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    byte[] bytes = AuthenticatedDownload.get(url);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final Exception failure = error;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestedUserId != userId) {
                            return;
                        }
                        if (failure != null) {
                            if (listener != null) {
                                listener.error(failure, LOAD_PORTRAIT);
                            }
                            return;
                        }
                        Bitmap replacement = listener == null ? null : listener.onUserPortraitLoadReceived(loaded);
                        imageView.setImageBitmap(replacement != null ? replacement : loaded);
                    }
                });
            }
        }).start();
    }

    /** Screens opens its own picture picker here; this stand-in has none, subclasses supply it. */
    public void openGallery() {
    }

    /** Screens opens its own camera activity here; this stand-in has none, subclasses supply it. */
    public void openCamera() {
    }

    /**
     * Stands in for Screens' media-store event: a picture picker hands the picked or taken picture to the
     * screenlet that opened it, which then runs the user action UPLOAD_PORTRAIT with that Uri.
     */
    public static void onPictureUriReceived(Uri pictureUri) {
        UserPortraitScreenlet screenlet = pictureRequester == null ? null : pictureRequester.get();
        if (screenlet != null) {
            screenlet.performUserAction(UPLOAD_PORTRAIT, pictureUri);
        }
    }

    public void performUserAction(String userActionName, Object... args) {
        onUserAction(userActionName, getInteractor(userActionName), args);
    }

    /** UPLOAD_PORTRAIT with a picture Uri: uploads it. */
    protected void onUserAction(String userActionName, Interactor interactor, Object... args) {
        if (UPLOAD_PORTRAIT.equals(userActionName)) {
            ((UserPortraitUploadInteractor) interactor).start(new UserPortraitUploadEvent((Uri) args[0]));
        }
    }

    /** The upload interactor for UPLOAD_PORTRAIT; null for other actions. */
    protected Interactor getInteractor(String actionName) {
        if (!UPLOAD_PORTRAIT.equals(actionName)) {
            return null;
        }
        pictureRequester = new WeakReference<>(this);
        if (uploadInteractor == null) {
            uploadInteractor = new UserPortraitUploadInteractor(this);
        }
        return uploadInteractor;
    }
}
