/*
 * A portrait screenlet that sends gallery and camera requests to its own activity instead of the
 * library's. It then handles the upload action itself. When the upload action arrives with a
 * picture Uri, it first looks up a media-store file path. If one is found, that file is
 * compressed. Otherwise the picture is copied from the Uri into the cache, its EXIF rotation is
 * read, and a size is picked from it. The compressed file is uploaded through the library's upload
 * interactor, but only when a user is signed in.
 */
package st.st.com.production.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.liferay.mobile.screens.base.interactor.Interactor;
import com.liferay.mobile.screens.context.LiferayScreensContext;
import com.liferay.mobile.screens.context.SessionContext;
import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;
import com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadEvent;
import com.liferay.mobile.screens.userportrait.interactor.upload.UserPortraitUploadInteractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import st.st.com.production.MediaStoreRequestMyActivity;
import st.st.com.production.utils.DpUtil;
import st.st.com.production.utils.ImageUtil;

public class MyUserPortraitScreenlet extends UserPortraitScreenlet {
    public MyUserPortraitScreenlet(Context context) {
        super(context);
    }

    public MyUserPortraitScreenlet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyUserPortraitScreenlet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyUserPortraitScreenlet(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null on any failure, including a missing cursor or no row. The upload step then
     * reads the picture from the Uri itself, as for the camera. The cursor is closed on every path.
     */
    private String getRealPathFromUri(Uri contentUri){
        Cursor cursor = null;
        try{
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContext().getContentResolver().query(contentUri, proj,null,null,null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return  cursor.getString(column_index);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Copies the picture the Uri names into a new file in the cache directory. Returns the file's
     * path, or null when the Uri cannot be read.
     */
    private String copyFromUri(Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            File file = File.createTempFile("picture", ".jpg", getContext().getCacheDir());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openGallery(){
        startMyActivityForMediaStore(MediaStoreRequestMyActivity.SELECT_IMAGE_FROM_GALLERY);
    }

    @Override
    public void openCamera(){
        startMyActivityForMediaStore(MediaStoreRequestMyActivity.TAKE_PICTURE_WITH_CAMERA);
    }

    /**
     * The picture type is passed as an int extra, and the activity is started with startActivity
     * rather than for a result.
     */
    private void startMyActivityForMediaStore(int mediaStore){
        getInteractor(UPLOAD_PORTRAIT);
        Activity activity = LiferayScreensContext.getActivityFromContext(getContext());
        Intent intent = new Intent(activity, MediaStoreRequestMyActivity.class);
        intent.putExtra(MediaStoreRequestMyActivity.MEDIA_STORE_TYPE,mediaStore);
        activity.startActivity(intent);
    }


    @Override
    protected void onUserAction(String userActionName, Interactor interactor, Object... args){
        if (UPLOAD_PORTRAIT.equals(userActionName)) {
            UserPortraitUploadInteractor userPortraitInteractor =(UserPortraitUploadInteractor)getInteractor(userActionName);
            // args[0] must be the picture Uri; any other type throws ClassCastException.
            Uri pictureUri = (Uri)args[0];
            String pathStr = getRealPathFromUri(pictureUri);
            String newPath;
            //相册
            if(pathStr != null) {
                newPath = ImageUtil.compressImageFromFile(pathStr, DpUtil.dip2px(getContext(), 80f));
            }
            else{
                //相机
                // The camera wrote its photo to the Uri it was given, and a gallery pick whose Uri
                // has no media-store path also comes here: the picture is read from the Uri itself.
                String latestPath = copyFromUri(pictureUri);
                if (latestPath == null) {
                    if (getListener() != null) {
                        getListener().error(new IOException("Cannot read " + pictureUri), "portrait failed to upload");
                    }
                    return;
                }
                // Rotation 0 gets the 50 dp size argument. A photo reported as turned 90, 180 or
                // 270 degrees gets 80 dp.
                int rotateDegree = readPictureDegree(latestPath);
                if(rotateDegree == 0) {
                    newPath = ImageUtil.compressImageFromFile(latestPath, DpUtil.dip2px(getContext(), 50f));
                }
                else{
                    newPath = ImageUtil.compressImageFromFile(latestPath, DpUtil.dip2px(getContext(), 80f));
                }
            }
            // A user id of 0 skips the upload silently: no interactor start and no listener
            // callback.
            if(SessionContext.getUserId() != 0) {
                File file = new File(newPath);
                userPortraitInteractor.start(new UserPortraitUploadEvent(Uri.fromFile(file)));
            }


        } else {
            super.onUserAction(userActionName, interactor, args);
        }
    }

    /**
     * Returns the directory's entries oldest first by lastModified; for example, times 300, 100,
     * 200 come back as 100, 200, 300. If listFiles returns null, for instance for a non-directory,
     * the result is an empty list. The list is fixed-size, backed by the array.
     */
    public static List<File> listFileSortByModifyTime(File path) {
        File[] fileArray = path.listFiles();
        List<File> list = Arrays.asList(fileArray == null ? new File[0] : fileArray);
        // 按时间排序
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    if (file.lastModified() < newFile.lastModified()) {
                        return -1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }

                }
            });

        }

        return list;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. A missing tag, the normal
     * orientation, any mirrored orientation and an unreadable file all give 0.
     */
    private int readPictureDegree(String path) {
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
