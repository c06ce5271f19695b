/*
 * Robolectric tests that drive the profile screen, its phone and address forms and its portrait
 * picker through real clicks, menu items and dialogs, then check toasts, view state and a freshly
 * reopened profile to prove each change reached the server. Every test begins in signIn, so each
 * one starts from the same seeded phones and addresses. Activities started for a result are built
 * by hand from the recorded intent, and their result is passed back with receiveResult, because
 * Robolectric records such starts but does not run the round trip. Phone and address rows are
 * found by the bean type held in each row's tag. Asynchronous loads and uploads are awaited by
 * polling with waitFor.
 */
package st.st.com.production.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.PortalServer;
import st.st.com.production.AddressDetailActivity;
import st.st.com.production.MainActivity;
import st.st.com.production.MediaStoreRequestMyActivity;
import st.st.com.production.PhoneAddActivity;
import st.st.com.production.R;
import st.st.com.production.StandInTestRunner;
import st.st.com.production.TestUtil;
import st.st.com.production.UpdateProfileActivity;
import st.st.com.production.bean.AddressBean;
import st.st.com.production.bean.PhoneBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static st.st.com.production.TestUtil.waitFor;

/** The profile screen, its phones, addresses and portrait, against the portal stand-in (user test). */
@RunWith(StandInTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test; several tests assert the same initial phones and addresses after
     * earlier tests have changed them, which holds only because this resets the server data and
     * signs in again.
     */
    @Before
    public void signIn() throws Exception {
        PortalServer.reset();
        TestUtil.signOut();
        TestUtil.signIn();
    }

    @Test
    public void drawerOpensOwnProfile() throws Exception {
        // setup() runs create, start and resume, so the navigation drawer and its menu exist
        // before the item is fired.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.updatefiles, 0);
        // performIdentifierAction runs the drawer item's handler, and getNextStartedActivity takes
        // that start off the recorded queue, so a second call would not return it again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the profile the same extras the drawer sent;
        // loaded returns only once address rows exist.
        UpdateProfileActivity upa = loaded(Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get());

        // Joining the eight fields with "|" makes one failing assertion print every value at once;
        // the user id field holds asterisks followed by its last two digits.
        assertEquals("test|test@st.example|***99|Mr.|Wei|Tan|Phd.|Systems Engineer", text(upa, R.id.people_detial_edit_name)
                + "|" + text(upa, R.id.people_detial_edit_email) + "|" + text(upa, R.id.people_detial_edit_userid)
                + "|" + text(upa, R.id.people_detial_edit_title) + "|" + text(upa, R.id.people_detial_edit_first_name)
                + "|" + text(upa, R.id.people_detial_edit_last_name) + "|" + text(upa, R.id.people_detial_edit_suffix)
                + "|" + text(upa, R.id.people_detial_edit_job_title));
        // phones returns "type number" for each row in container order, so this pins both the
        // seeded phones and their display order.
        assertEquals("[Business +65 6722 1234, Business Fax +65 6722 1299, Mobile Phone +65 9123 4567]", phones(upa).toString());
        assertEquals("[ADDRESS 1, ADDRESS 2]", labels(addressRows(upa)).toString());
        // The portrait is the first child of the head view group, and its drawable is set
        // asynchronously, so the test polls until it is non-null.
        ImageView portrait = (ImageView) ((ViewGroup) upa.findViewById(R.id.people_detail_image_head)).getChildAt(0);
        waitFor(() -> portrait.getDrawable() != null);
    }

    @Test
    public void editedPhoneIsSavedAndReloaded() throws Exception {
        UpdateProfileActivity upa = openProfile();
        // Entering edit mode makes each row's value editable; index 2 is the mobile phone in the
        // order asserted in drawerOpensOwnProfile.
        tap(upa, R.id.phone_detail_image_edit);
        ((EditText) phoneRows(upa).get(2).findViewById(R.id.update_phone_edit_value)).setText(" +65 9000 0001 ");
        // The number was typed with surrounding spaces, and the reloaded row below shows "+65 9000
        // 0001", so the saved value is trimmed.
        tap(upa, R.id.phone_detail_image_save);
        // Saving is asynchronous, so the test polls for the success toast instead of checking it
        // right away.
        waitFor(() -> "Update phones success".equals(ShadowToast.getTextOfLatestToast()));
        // The edit icon visible again means a successful save leaves edit mode.
        assertEquals(View.VISIBLE, upa.findViewById(R.id.phone_detail_image_edit).getVisibility());
        // openProfile builds a new activity, so this value comes from a fresh load and not from
        // the edited view.
        assertEquals("Mobile Phone +65 9000 0001", phones(openProfile()).get(2));
    }

    @Test
    public void phoneSaveNeedsANumberAndAChange() throws Exception {
        UpdateProfileActivity upa = openProfile();
        tap(upa, R.id.phone_detail_image_edit);
        // Saving with nothing changed toasts and also leaves edit mode, which is why the save icon
        // is GONE.
        tap(upa, R.id.phone_detail_image_save);
        assertEquals("The phone number has not changed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, upa.findViewById(R.id.phone_detail_image_save).getVisibility());

        // The edit is re-entered because the unchanged save above left edit mode.
        tap(upa, R.id.phone_detail_image_edit);
        ((EditText) phoneRows(upa).get(0).findViewById(R.id.update_phone_edit_value)).setText("  ");
        // A value of only spaces counts as empty, and this rejection keeps edit mode on so the
        // user can correct it.
        tap(upa, R.id.phone_detail_image_save);
        assertEquals("The phone number must not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upa.findViewById(R.id.phone_detail_image_save).getVisibility());
        // The reload still shows the original first phone, so the rejected save sent nothing.
        assertEquals("Business +65 6722 1234", phones(openProfile()).get(0));
    }

    @Test
    public void editKeptThroughABlankNumberIsSavedOnceTheBlankIsFixed() throws Exception {
        UpdateProfileActivity upa = openProfile();
        tap(upa, R.id.phone_detail_image_edit);
        ((EditText) phoneRows(upa).get(0).findViewById(R.id.update_phone_edit_value)).setText("+65 6722 0000");
        EditText mobile = phoneRows(upa).get(2).findViewById(R.id.update_phone_edit_value);
        mobile.setText("");
        // Row 0 holds a valid change while row 2 is blank, so the whole save is refused.
        tap(upa, R.id.phone_detail_image_save);
        assertEquals("The phone number must not be empty", ShadowToast.getTextOfLatestToast());
        // Restoring the mobile number to its original value leaves row 0 as the only change, so
        // the next save must still carry the edit made before the refusal.
        mobile.setText("+65 9123 4567");
        tap(upa, R.id.phone_detail_image_save);
        waitFor(() -> "Update phones success".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh load shows the row 0 edit, proving it survived the rejected attempt.
        assertEquals("Business +65 6722 0000", phones(openProfile()).get(0));
    }

    @Test
    public void confirmedPhoneDeleteRemovesTheRow() throws Exception {
        UpdateProfileActivity upa = openProfile();
        tap(upa, R.id.phone_detail_image_edit);
        // Row 1 is the business fax, the middle of the three seeded phones.
        phoneRows(upa).get(1).findViewById(R.id.update_phone_image_delete).performClick();
        // The expected text ends in a full-width question mark and must match the dialog message
        // exactly.
        confirm("Confirm deleting phone？");
        waitFor(() -> "Delete phone success".equals(ShadowToast.getTextOfLatestToast()));
        // The row disappears from the open screen without a reload, and the next line checks a
        // fresh load agrees.
        assertEquals("[Business +65 6722 1234, Mobile Phone +65 9123 4567]", phones(upa).toString());
        assertEquals(phones(upa), phones(openProfile()));
    }

    @Test
    public void addedPhoneAppearsInTheProfile() throws Exception {
        UpdateProfileActivity upa = openProfile();
        tap(upa, R.id.phone_detail_image_edit);
        tap(upa, R.id.phone_detail_layout_add);
        IntentForResult request = shadowOf(upa).getNextStartedActivityForResult();
        // Request code 22 is what the profile uses when starting the add-phone form.
        assertEquals(22, request.requestCode);
        PhoneAddActivity paa = Robolectric.buildActivity(PhoneAddActivity.class, request.intent).setup().get();
        // A dialog shown while the form opens must close before the form's fields are used.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Validation checks the number before the type: with both empty, the number toast comes
        // first.
        save(paa);
        assertEquals("The number must not be empty", ShadowToast.getTextOfLatestToast());
        type(paa, R.id.phone_add_text_number_value, "+65 8123 0000");
        save(paa);
        assertEquals("The type must not be empty", ShadowToast.getTextOfLatestToast());

        tap(paa, R.id.phone_add_layout_type);
        pick(paa, R.id.phone_add_recycler_options, "Personal Fax");
        assertEquals("Personal Fax", text(paa, R.id.phone_add_text_type_value));
        type(paa, R.id.phone_add_text_extension_value, "12");
        save(paa);
        waitFor(() -> "Add phone success".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful add the form finishes itself, so its result code and intent are ready
        // to forward.
        assertTrue(paa.isFinishing());
        shadowOf(upa).receiveResult(request.intent, shadowOf(paa).getResultCode(), shadowOf(paa).getResultIntent());

        // The new phone is appended after the three seeded ones, at index 3.
        assertEquals("Personal Fax +65 8123 0000", phones(upa).get(3));
        // Receiving the result also leaves edit mode, since the edit icon is visible again.
        assertEquals(View.VISIBLE, upa.findViewById(R.id.phone_detail_image_edit).getVisibility());
        assertEquals(phones(upa), phones(openProfile()));
    }

    @Test
    public void editedAddressIsSavedAndReloaded() throws Exception {
        UpdateProfileActivity upa = openProfile();
        // Tapping a row outside edit mode opens that address's detail form with request code 21.
        addressRows(upa).get(1).performClick();
        IntentForResult request = shadowOf(upa).getNextStartedActivityForResult();
        assertEquals(21, request.requestCode);
        AddressDetailActivity ada = Robolectric.buildActivity(AddressDetailActivity.class, request.intent).setup().get();
        // The country text fills in asynchronously, so waiting for it ensures the address has
        // loaded before its other fields are read.
        waitFor(() -> "Singapore".equals(text(ada, R.id.address_detail_text_country_value)));
        assertEquals("ADDRESS 2", text(ada, R.id.toolbar_title));
        assertEquals("Blk 123 Bishan Street 12", text(ada, R.id.address_detail_edit_sheet_01));
        assertEquals("570123", text(ada, R.id.address_detail_edit_postal_code_value));
        assertEquals("Personal", text(ada, R.id.address_detail_edit_type));

        // The region list depends on the chosen country, so the country is picked first.
        tap(ada, R.id.address_detail_layout_country);
        pick(ada, R.id.address_detail_recycler_options, "Malaysia");
        tap(ada, R.id.address_detail_layout_region);
        pick(ada, R.id.address_detail_recycler_options, "Penang");
        type(ada, R.id.address_detail_edit_city, "George Town");
        type(ada, R.id.address_detail_edit_postal_code_value, "10200");
        save(ada);
        waitFor(() -> "Update address success".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(upa).receiveResult(request.intent, shadowOf(ada).getResultCode(), shadowOf(ada).getResultIntent());
        // address reads the AddressBean in the row's tag, so this checks the data behind the row
        // and not only its label.
        assertEquals("George Town 10200 50/50009", address(addressRows(upa).get(1)));
        assertEquals("George Town 10200 50/50009", address(addressRows(openProfile()).get(1)));
    }

    @Test
    public void addressFormToastsEachMissingField() throws Exception {
        // The form is opened directly, with no address behind it, only the title extra, so every
        // field starts empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class).putExtra("name", "Add New Address");
        AddressDetailActivity ada = Robolectric.buildActivity(AddressDetailActivity.class, intent).setup().get();
        tap(ada, R.id.address_detail_layout_region);
        // Tapping the region before any country is chosen only toasts.
        assertEquals("Please select the country first！", ShadowToast.getTextOfLatestToast());
        // The toasts are in the order the form validates; each pass saves, checks the toast, then
        // fills just that field so the next save fails on the next field.
        String[] toasts = {"The street 01 must not be empty", "The country must not be empty", "The city must not be empty",
                "The postal_code must not be empty", "The type must not be empty"};
        for (int i = 0; i < toasts.length; i++) {
            save(ada);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                type(ada, R.id.address_detail_edit_sheet_01, "2 Science Park Drive");
            } else if (i == 1) {
                // chooseCountry is used because the country list may still be loading when the
                // form opens.
                chooseCountry(ada, "Singapore");
            } else if (i == 2) {
                type(ada, R.id.address_detail_edit_city, "Singapore");
            } else {
                type(ada, R.id.address_detail_edit_postal_code_value, "118222");
            }
        }
        // The type field is never filled, so every save fails and the form never finishes.
        assertFalse(ada.isFinishing());
    }

    @Test
    public void addedAddressAppearsAndDeletedOneGoes() throws Exception {
        UpdateProfileActivity upa = openProfile();
        tap(upa, R.id.address_detail_image_edit);
        tap(upa, R.id.address_detail_layout_add);
        IntentForResult request = shadowOf(upa).getNextStartedActivityForResult();
        // Request code 20 marks an added address, distinct from 21 for editing one.
        assertEquals(20, request.requestCode);
        AddressDetailActivity ada = Robolectric.buildActivity(AddressDetailActivity.class, request.intent).setup().get();
        type(ada, R.id.address_detail_edit_sheet_01, "8 Jalan Tebrau");
        type(ada, R.id.address_detail_edit_city, "Johor Bahru");
        type(ada, R.id.address_detail_edit_postal_code_value, "80300");
        chooseCountry(ada, "Malaysia");
        // openOptions keeps tapping because the regions load only after the country is chosen.
        openOptions(ada, R.id.address_detail_layout_region);
        pick(ada, R.id.address_detail_recycler_options, "Johor");
        tap(ada, R.id.address_detail_layout_type);
        pick(ada, R.id.address_detail_recycler_options, "Business");
        save(ada);
        waitFor(() -> "Add address success".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(upa).receiveResult(request.intent, shadowOf(ada).getResultCode(), shadowOf(ada).getResultIntent());
        // The added address appears as a third row once the result is forwarded.
        assertEquals("[ADDRESS 1, ADDRESS 2, ADDRESS 3]", labels(addressRows(upa)).toString());
        assertEquals("Johor Bahru 80300 50/50001", address(addressRows(upa).get(2)));

        // Deleting needs edit mode again, since forwarding the add result left it.
        tap(upa, R.id.address_detail_image_edit);
        addressRows(upa).get(0).findViewById(R.id.update_address_text_image_delete).performClick();
        confirm("Confirm deleting address？");
        waitFor(() -> "Delete address success".equals(ShadowToast.getTextOfLatestToast()));
        // After a delete the remaining rows are relabelled with two-digit numbers, while a fresh
        // load shows the plain numbers seen earlier.
        assertEquals("[ADDRESS 01, ADDRESS 02]", labels(addressRows(upa)).toString());
        List<View> reloaded = addressRows(openProfile());
        assertEquals(2, reloaded.size());
        // The first reloaded row is the seeded second address, confirming it was the first row
        // that went.
        assertEquals("Singapore 570123 48/0", address(reloaded.get(0)));
        assertEquals("Johor Bahru 80300 50/50001", address(reloaded.get(1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAndTakenPortraitsAreUploadedAndShown() throws Exception {
        // Granting CAMERA lets the camera choice go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UpdateProfileActivity upa = openProfile();
        View screenlet = upa.findViewById(R.id.people_detail_image_head);

        // Gallery
        pickFromGallery(upa, screenlet, picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.png"), Color.BLUE));
        waitFor(() -> portraitColor(screenlet) == Color.BLUE);
        // The source picture is 400 wide, so a width of 80 shows it was scaled before being shown.
        assertEquals(80, portraitWidth(screenlet)); // scaled down to 80dp before the upload

        // Camera: the photo is written where the activity asked, in the public Pictures folder (as on a device,
        // inside external storage, which the FileProvider serves).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Item 1 is the camera choice; startPicker checks it sends MEDIA_STORE_TYPE 2.
        MediaStoreRequestMyActivity camera = startPicker(upa, screenlet, 1);
        IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The activity chooses where the photo goes; the test writes the green picture to that
        // file name in Pictures itself, as a camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()), Color.GREEN);
        // The result carries no data, so the activity must find the photo through the output Uri
        // it chose.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(() -> portraitColor(screenlet) == Color.GREEN);
        assertEquals(50, portraitWidth(screenlet)); // an unrotated photo: 50dp
        // A freshly opened profile shows green too, so the photo was uploaded and not only shown
        // locally.
        waitFor(() -> portraitColor(((ViewGroup) openProfile().findViewById(R.id.people_detail_image_head))) == Color.GREEN);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureWithoutAMediaStorePathIsReadFromItsUri() throws Exception {
        UpdateProfileActivity upa = openProfile();
        View screenlet = upa.findViewById(R.id.people_detail_image_head);
        // Pointing the public directory at external storage places Pictures inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File files = RuntimeEnvironment.getApplication().getFilesDir();

        pictures.mkdirs(); // and empty
        // With the "documents" authority the cursor has only _display_name, so the picture must be
        // read through openFile.
        pickFromGallery(upa, screenlet, picture(new File(files, "sea.png"), Color.BLUE), "documents");
        waitFor(() -> portraitColor(screenlet) == Color.BLUE);

        // A red picture stamped a minute in the future sits in Pictures; green must still be
        // shown, so the picked Uri, not the newest file in Pictures, decides the portrait.
        picture(new File(pictures, "someone_else.jpg"), Color.RED).setLastModified(System.currentTimeMillis() + 60000);
        pickFromGallery(upa, screenlet, picture(new File(files, "leaf.png"), Color.GREEN), "documents");
        waitFor(() -> portraitColor(screenlet) == Color.GREEN);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedPortraitUploadToastsTheError() throws Exception {
        UpdateProfileActivity upa = openProfile();
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // Text bytes cannot be decoded as an image, and the expected toast shows the upload being
        // refused.
        Files.write(text.toPath(), "not a picture".getBytes("UTF-8"));
        pickFromGallery(upa, upa.findViewById(R.id.people_detail_image_head), text);
        waitFor(() -> ("Error encountered when uploading(userAction:portrait failed to upload)."
                + " Please contact support for assistance.").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the file in the gallery: the picked picture's real path comes from the media store's _data column. */
    private static void pickFromGallery(Activity upa, View screenlet, File picked) {
        // Defaults to the "media" authority, whose cursor carries the file's absolute path.
        pickFromGallery(upa, screenlet, picked, "media");
    }

    /** As above, or from a document provider ("documents"), whose Uri gives the picture's bytes but no _data path. */
    private static void pickFromGallery(Activity upa, View screenlet, File picked, String provider) {
        // Answers every query with one row, whatever the Uri: for "media" the _data column holding
        // the absolute path, otherwise _display_name holding the file name.
        ContentProvider store = new ContentProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{provider.equals("media") ? MediaStore.Images.Media.DATA : "_display_name"});
                cursor.addRow(new Object[]{provider.equals("media") ? picked.getAbsolutePath() : picked.getName()});
                return cursor;
            }
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                // Serves the picked file read-only for any Uri, so reading through the Uri works
                // even without a _data path.
                return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            // The rest is not used.
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = provider;
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(provider, store);
        // Item 0 is the gallery choice, sent with MEDIA_STORE_TYPE 0.
        MediaStoreRequestMyActivity gallery = startPicker(upa, screenlet, 0);
        IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + provider + "/external/images/media/7")));
        // The picker activity finishes once it has handled the picked picture.
        assertTrue(gallery.isFinishing());
    }

    /** Taps the portrait, picks "Gallery" (0) or "Camera" (1) and starts the activity the screenlet asks for. */
    private static MediaStoreRequestMyActivity startPicker(Activity upa, View screenlet, int item) {
        screenlet.performClick();
        // The portrait tap opens an AlertDialog of choices, and clickOnItem selects one by
        // position.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        Intent intent = shadowOf(upa).getNextStartedActivity();
        // getIntExtra falls back to -1 when the extra is missing, which fails the assertion.
        assertEquals(item == 0 ? 0 : 2, intent.getIntExtra("MEDIA_STORE_TYPE", -1));
        return Robolectric.buildActivity(MediaStoreRequestMyActivity.class, intent).setup().get();
    }

    /**
     * Writes a 400x300 picture in one colour; a ".png" name gives PNG, any other name JPEG at
     * quality 100.
     */
    private static File picture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Parent folders such as Pictures are created so the write succeeds on an empty directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * The bitmap's pixel width; it casts without checking, so callers wait for portraitColor
     * first.
     */
    private static int portraitWidth(View screenlet) {
        return ((BitmapDrawable) ((ImageView) ((ViewGroup) screenlet).getChildAt(0)).getDrawable()).getBitmap().getWidth();
    }

    /** The shown portrait's middle pixel, rounded to pure colours (the upload is a JPEG). */
    private static int portraitColor(View screenlet) {
        ImageView image = (ImageView) ((ViewGroup) screenlet).getChildAt(0);
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            // 0 matches none of the colours the tests wait for, so waitFor keeps polling until a
            // bitmap is shown.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel above 200 becomes 255, otherwise 0; a JPEG pixel of (12, 8, 247) becomes
        // (0, 0, 255), which equals Color.BLUE.
        return Color.rgb(Color.red(pixel) > 200 ? 255 : 0, Color.green(pixel) > 200 ? 255 : 0, Color.blue(pixel) > 200 ? 255 : 0);
    }

    private static UpdateProfileActivity openProfile() throws Exception {
        // No intent is passed, so each call builds a new profile activity that loads the signed-in
        // user's own data.
        return loaded(Robolectric.buildActivity(UpdateProfileActivity.class).setup().get());
    }

    /** The load chain ends with the addresses: the user has at least one. */
    private static UpdateProfileActivity loaded(UpdateProfileActivity upa) throws Exception {
        waitFor(() -> !addressRows(upa).isEmpty());
        return upa;
    }

    private static void chooseCountry(AddressDetailActivity ada, String country) throws Exception {
        openOptions(ada, R.id.address_detail_layout_country);
        pick(ada, R.id.address_detail_recycler_options, country);
        waitFor(() -> true);
    }

    /**
     * Taps the field until its option list opens with options: the countries load in the background when the form
     * opens, and the regions after them; until then the country list is empty and a tap on the region does nothing.
     */
    private static void openOptions(AddressDetailActivity ada, int fieldId) throws Exception {
        RecyclerView options = ada.findViewById(R.id.address_detail_recycler_options);
        waitFor(() -> {
            tap(ada, fieldId);
            // The check runs after each tap, so polling stops at the first tap that finds the list
            // shown and non-empty.
            return options.getVisibility() == View.VISIBLE && options.getAdapter().getItemCount() > 0;
        });
    }

    /** Taps a view as a user would, then lets ButterKnife's click debouncing re-arm. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        // clickMenuItem dispatches the save menu item; idling afterwards lets posted validation
        // and toasts run before the caller's assertion.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the open option list that shows this label. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity activity, int listId, String label) {
        RecyclerView list = activity.findViewById(listId);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder, so the match does not depend on which rows
            // the list has laid out; the click goes to that holder's itemView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (label.equals(((TextView) holder.itemView.findViewById(R.id.update_profile_option_text_name)).getText().toString())) {
                holder.itemView.performClick();
                return;
            }
        }
        // Reached only when no row shows the label, which fails the test.
        fail("no option " + label);
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.back_remind_text_message)).getText().toString());
        // Pressing the sure button carries out the delete the dialog asked about.
        dialog.findViewById(R.id.back_remind_button_sure).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<View> rows(ViewGroup container, Class<?> tag) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // isInstance is false for a null tag, so children without a bean of this type are
            // skipped; kept rows stay in container order.
            if (tag.isInstance(container.getChildAt(i).getTag())) {
                rows.add(container.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<View> phoneRows(Activity upa) {
        // Phone rows sit in this container, marked by a PhoneBean tag.
        return rows(upa.findViewById(R.id.phone_detial_text_personal_phone), PhoneBean.class);
    }

    private static List<View> addressRows(Activity upa) {
        // Address rows are marked by an AddressBean tag, which address() reads back.
        return rows(upa.findViewById(R.id.address_detail_layout_container), AddressBean.class);
    }

    /** Each phone row as its type label and shown number. */
    private static List<String> phones(Activity upa) {
        List<String> phones = new ArrayList<>();
        for (View row : phoneRows(upa)) {
            // The type label and shown number are joined by one space, giving strings such as
            // "Business +65 6722 1234".
            phones.add(((TextView) row.findViewById(R.id.update_phone_text_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.update_phone_text_value)).getText());
        }
        return phones;
    }

    private static List<String> labels(List<View> rows) {
        List<String> labels = new ArrayList<>();
        for (View row : rows) {
            // The label is the row's visible name, such as "ADDRESS 1", not its address data.
            labels.add(((TextView) row.findViewById(R.id.update_address_text_name)).getText().toString());
        }
        return labels;
    }

    /** The address a row stands for: "city zip countryId/regionId". */
    private static String address(View row) {
        AddressBean bean = (AddressBean) row.getTag();
        // Country and region are the bean's ids, not their names, so picking "Malaysia" and
        // "Penang" shows up here as numbers.
        return bean.getCity() + " " + bean.getZip() + " " + bean.getCountryId() + "/" + bean.getRegionId();
    }
}
