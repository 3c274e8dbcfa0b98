/*
 * Covers the profile screen reached after the SMS code and the tutorial that follows it, driving
 * real activities through JobSupport. For the avatar it goes through the photo picker and crop
 * dialogs, found by their class names as fragment tags. signUpToProfile repeats the login flow for
 * a new random number, writePhoto supplies a non-square JPEG, and gallery and cropAndUpload wait
 * for each dialog in turn. assertSquareAvatarOnTheMediaServer downloads the avatar the server
 * reports to show that the crop was stored.
 */
package com.nortetra.api.ui.screens.login.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.ui.customviews.cropphoto.croplibrary.CropView;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialActivity;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerAdapter;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import javax.imageio.ImageIO;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs 18–20: after the SMS code, the sign-up profile screen (name, avatar), then the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** A first start through the welcome and login screens up to the profile screen, for a new number. */
    private static ProfileActivity signUpToProfile() {
        JobSupport.logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
        WelcomeActivity welcome = JobSupport.launch();
        welcome.findViewById(R.id.check_license).performClick();
        welcome.findViewById(R.id.button_start).performClick();
        LoginActivity login = JobSupport.next(welcome);
        JobSupport.idle();
        String national = JobSupport.randomNationalNumber();
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(national);
        login.findViewById(R.id.btn_send).performClick();
        JobSupport.await(() -> login.findViewById(R.id.edt_pin_entry) != null);
        ((EditText) login.findViewById(R.id.edt_pin_entry)).setText(JobSupport.smsCode("+1" + national));
        // Typing the whole code, with no Next click, is relied on to open the profile screen that
        // next returns.
        return JobSupport.next(login);
    }

    /** Types the name and presses Confirm. */
    private static void confirm(ProfileActivity profile, String name) {
        ((EditText) profile.findViewById(R.id.edt_name)).setText(name);
        profile.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void job18_displayNameIsSavedOnTheServer() {
        ProfileActivity profile = signUpToProfile();
        // A single space must count as an empty name and be refused with the zero-length message.
        confirm(profile, " ");
        assertEquals(profile.getString(R.string.err_nickname_length_zero), JobSupport.toast());

        // The random suffix makes the name differ on each run, so reading it back from the server
        // profile checks this save.
        String name = "Ann " + JobSupport.randomNationalNumber();
        confirm(profile, name);
        // next must return a TutorialActivity, so a valid name leads straight to the tutorial.
        assertTrue(JobSupport.next(profile) instanceof TutorialActivity);
        assertEquals(name, JobSupport.await(JobSupport.dataManager().getMyProfile()).getName());
    }

    @Test
    public void job19_galleryPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        ProfileActivity profile = signUpToProfile();
        // a photo taken earlier, in the device's gallery
        ContentValues values = new ContentValues();
        // A unique file name under DCIM; the inserted row's DATA column then gives the path the
        // photo is written to.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, JobSupport.randomNationalNumber() + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = profile.getContentResolver();
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
            row.moveToFirst();
            writePhoto(new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
        }

        profile.findViewById(R.id.relative_pick_photo).performClick();
        RecyclerView photos = gallery(profile).findViewById(R.id.recycler_photo);
        // Exactly one row is awaited, the photo inserted above, so the first child is that photo.
        JobSupport.await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        cropAndUpload(profile);

        confirm(profile, "Avatar " + JobSupport.randomNationalNumber());
        JobSupport.next(profile);
        assertSquareAvatarOnTheMediaServer();
    }

    @Test
    public void job19_cameraPhotoFromTheSettingsProfileBecomesTheAvatar() throws Exception {
        JobSupport.signUp();
        // a device with a camera app, the camera permission granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The camera feature, a capture activity and a DEFAULT-category filter for
        // ACTION_IMAGE_CAPTURE let the camera intent resolve as it would on a device.
        device.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        device.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        device.addIntentFilterForActivity(camera, capture);
        // as on a device, Pictures/ is in the external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        MainActivity main = JobSupport.startMain();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        JobSupport.idle();
        // Settings shows ProfileFragment, whose own toolbar carries the edit action; the same menu
        // is used again below to save.
        Menu menu = ((Toolbar) main.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()).getView()
                .findViewById(R.id.toolbar)).getMenu();
        // This first edit action comes before the avatar click; the second one, further down,
        // saves.
        menu.performIdentifierAction(R.id.action_edit, 0);
        JobSupport.idle();
        // The avatar click opens the photo picker, and the test expects the first cell of its
        // first table row to start the camera.
        main.findViewById(R.id.circle_image_avatar).performClick();
        ((ViewGroup) ((ViewGroup) gallery(main).findViewById(R.id.tableLayout)).getChildAt(0)).getChildAt(0).performClick();

        // the camera app saves its photo where the app asked, then returns an empty result
        Intent photo = shadowOf(main).getNextStartedActivity();
        Uri output = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with /external, which is dropped to reach the file, so
        // /external/Pictures/a.jpg becomes Pictures/a.jpg under external storage.
        writePhoto(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external", "")));
        // The Intent is empty, so the app must read the photo from the output it chose, not from
        // the result data.
        shadowOf(main).receiveResult(photo, Activity.RESULT_OK, new Intent());
        cropAndUpload(main);

        menu.performIdentifierAction(R.id.action_edit, 0); // saves, and leaves edit mode once saved
        // A disabled name field is taken as the sign that the save finished and edit mode was
        // left.
        JobSupport.await(() -> !main.findViewById(R.id.edt_name).isEnabled());
        assertSquareAvatarOnTheMediaServer();
    }

    private static void writePhoto(File photo) throws IOException {
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A black 640 by 480 bitmap saved as JPEG at quality 90; because it is wider than
            // tall, only a cropped upload passes the square check.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The photo picker's view, once it is shown over the activity. */
    private static View gallery(Activity activity) {
        FragmentManager fragments = activity.getFragmentManager();
        // The dialog is found by its class name as tag, so await polls until it has been added.
        JobSupport.await(() -> fragments.findFragmentByTag(PhotoGalleryDialog.class.getName()) != null);
        return fragments.findFragmentByTag(PhotoGalleryDialog.class.getName()).getView();
    }

    /** Applies the crop screen that opened with the chosen photo and waits for its upload. */
    private static void cropAndUpload(Activity activity) {
        FragmentManager fragments = activity.getFragmentManager();
        JobSupport.await(() -> fragments.findFragmentByTag(CropPhotoFragment.class.getName()) != null);
        View crop = fragments.findFragmentByTag(CropPhotoFragment.class.getName()).getView();
        // Apply is pressed only once the crop view holds a bitmap, that is, once the chosen photo
        // has loaded.
        JobSupport.await(() -> ((CropView) crop.findViewById(R.id.crop_view)).getImageBitmap() != null);
        crop.findViewById(R.id.txt_apply).performClick();
        // The dialog's removal is taken as the upload having finished.
        JobSupport.await(() -> fragments.findFragmentByTag(CropPhotoFragment.class.getName()) == null);
    }

    /** The account's avatar, as the server holds it, is the square crop, on the media server. */
    private static void assertSquareAvatarOnTheMediaServer() throws IOException {
        String avatar = JobSupport.await(JobSupport.dataManager().getMyProfile()).getAvatar();
        // The avatar URL from the server profile is fetched with a plain OkHttp call and decoded
        // with ImageIO; any image with equal width and height passes.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            BufferedImage square = ImageIO.read(image.body().byteStream());
            assertEquals(square.getWidth(), square.getHeight());
        }
    }

    @Test
    public void job20_tutorialPagesThenSkipToTheChatList() {
        ProfileActivity profile = signUpToProfile();
        confirm(profile, "Tutorial " + JobSupport.randomNationalNumber());
        TutorialActivity tutorial = JobSupport.next(profile);
        JobSupport.idle();

        ViewPager pager = tutorial.findViewById(R.id.pager);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each page is made current and idled before reading, so the fragment behind it has a
            // view to read texts from.
            pager.setCurrentItem(i);
            JobSupport.idle();
            pages.append(JobSupport.texts(((TutorialPagerAdapter) pager.getAdapter()).getItem(i).getView()));
        }
        // Each page must give its title and then one non-empty line, in the order Transform,
        // Sounds, Sticker packs; the assertion message prints what was read.
        assertTrue(pages.toString(), pages.toString().matches("Transform\n.+\nSounds\n.+\nSticker packs\n.+\n"));

        tutorial.findViewById(R.id.txt_skip).performClick();
        MainActivity main = JobSupport.next(tutorial);
        // Two seconds of looper time let the delayed work after Skip run before the checks that
        // the tutorial closed and that Chats comes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tutorial.isFinishing());
        assertTrue(JobSupport.texts(main.getWindow().getDecorView()).startsWith("Chats\n"));
    }
}
