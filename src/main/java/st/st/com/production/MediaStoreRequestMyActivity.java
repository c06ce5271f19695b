/*
 * Chooses the gallery pick or the camera capture from the start extra, and asks for the camera
 * permission first when it is missing. Each path ends in startActivityForResult. onActivityResult
 * then gives the resulting Uri to UserPortraitScreenlet. A refused permission, a missing app and a
 * cancelled pick all finish the activity too, so it never stays open. The camera's target Uri is
 * held in mPictureUri and survives a recreation through the saved state.
 */
package st.st.com.production;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.liferay.mobile.screens.userportrait.UserPortraitScreenlet;

import java.io.File;

/**
 * Invisible step between the portrait screenlet and the gallery or the camera. Started with the
 * int extra MEDIA_STORE_TYPE (0 gallery, 2 camera); it hands the picked or taken picture's Uri to
 * the portrait screenlet, which then uploads it, and finishes.
 */
public class MediaStoreRequestMyActivity extends Activity {

    private static final String TAG = MediaStoreRequestMyActivity.class.getName();

    public static final String MEDIA_STORE_TYPE = "MEDIA_STORE_TYPE";
    public static final int SELECT_IMAGE_FROM_GALLERY = 0;
    public static final int TAKE_PICTURE_WITH_CAMERA = 2;

    /**
     * Bundle key that carries mPictureUri across a recreation; without it the camera result would
     * have no Uri to read.
     */
    private static final String KEY_PICTURE_URI = "pictureUri";

    /**
     * Where the camera writes its photo: a new file in the public Pictures directory, which the
     * screenlet reads back through this Uri.
     */
    private Uri mPictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the gallery or camera was open: only the result is still awaited.
        if (savedInstanceState != null) {
            mPictureUri = savedInstanceState.getParcelable(KEY_PICTURE_URI);
            // Returning here stops a second picker from being launched after a recreation.
            return;
        }
        // A missing extra, or any value other than TAKE_PICTURE_WITH_CAMERA, opens the gallery.
        if (getIntent().getIntExtra(MEDIA_STORE_TYPE, SELECT_IMAGE_FROM_GALLERY) == TAKE_PICTURE_WITH_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                // The answer arrives in onRequestPermissionsResult with this request code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PICTURE_WITH_CAMERA);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            start(intent, SELECT_IMAGE_FROM_GALLERY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PICTURE_URI, mPictureUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which Android returns when the request is interrupted, counts as
        // a refusal and finishes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        } else {
            finish();
        }
    }

    private void takePicture() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();
        // The current time in milliseconds gives each capture its own file name.
        File file = new File(storageDir, "portrait_" + System.currentTimeMillis() + ".jpg");
        // From Android 7 a file:// Uri may not leave the app, so the camera gets a content Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under the package name plus
            // .fileprovider, or getUriForFile throws.
            mPictureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            mPictureUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
        // The grant flags let the camera app write to the content Uri and read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, TAKE_PICTURE_WITH_CAMERA);
    }

    /**
     * When no app can handle the intent, the error is logged and the activity finishes instead of
     * crashing.
     */
    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent + ": " + e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result code just finishes.
        if (resultCode == RESULT_OK) {
            // The camera writes to the Uri it was given and usually returns no data.
            Uri uri = requestCode == TAKE_PICTURE_WITH_CAMERA ? mPictureUri : (data == null ? null : data.getData());
            // A gallery result with no data gives null, and then nothing is handed on.
            if (uri != null) {
                // The screenlet that opened this picker runs UPLOAD_PORTRAIT with the picture.
                UserPortraitScreenlet.onPictureUriReceived(uri);
            }
        }
        finish();
    }
}
