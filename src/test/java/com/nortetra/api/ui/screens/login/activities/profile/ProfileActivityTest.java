package com.nortetra.api.ui.screens.login.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.remote.http.models.User;
import com.nortetra.api.ui.customviews.cropphoto.croplibrary.CropView;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity;
import com.nortetra.api.ui.screens.login.activities.tutorial.TutorialActivity;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog;
import com.nortetra.api.ui.screens.login.fragments.tutorialpager.TutorialPagerAdapter;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import javax.imageio.ImageIO;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        confirm(profile, " ");
        assertEquals(profile.getString(R.string.err_nickname_length_zero), JobSupport.toast());

        String name = "Ann " + JobSupport.randomNationalNumber();
        confirm(profile, name);
        assertTrue(JobSupport.next(profile) instanceof TutorialActivity);
        User me = JobSupport.await(JobSupport.dataManager().getMyProfile());
        assertEquals(name, me.getName());
    }

    @Test
    public void job19_galleryPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        ProfileActivity profile = signUpToProfile();
        // a photo taken earlier, in the device's gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, JobSupport.randomNationalNumber() + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = profile.getContentResolver();
        File photo;
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
            row.moveToFirst();
            photo = new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        profile.findViewById(R.id.relative_pick_photo).performClick();
        FragmentManager fragments = profile.getFragmentManager();
        JobSupport.await(() -> fragments.findFragmentByTag(PhotoGalleryDialog.class.getName()) != null);
        RecyclerView photos = fragments.findFragmentByTag(PhotoGalleryDialog.class.getName()).getView().findViewById(R.id.recycler_photo);
        JobSupport.await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();

        JobSupport.await(() -> fragments.findFragmentByTag(CropPhotoFragment.class.getName()) != null);
        View crop = fragments.findFragmentByTag(CropPhotoFragment.class.getName()).getView();
        JobSupport.await(() -> ((CropView) crop.findViewById(R.id.crop_view)).getImageBitmap() != null);
        crop.findViewById(R.id.txt_apply).performClick();
        JobSupport.await(() -> fragments.findFragmentByTag(CropPhotoFragment.class.getName()) == null);

        confirm(profile, "Avatar " + JobSupport.randomNationalNumber());
        JobSupport.next(profile);
        String avatar = JobSupport.await(JobSupport.dataManager().getMyProfile()).getAvatar();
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
            pager.setCurrentItem(i);
            JobSupport.idle();
            pages.append(JobSupport.texts(((TutorialPagerAdapter) pager.getAdapter()).getItem(i).getView()));
        }
        assertTrue(pages.toString(), pages.toString().matches("Transform\n.+\nSounds\n.+\nSticker packs\n.+\n"));

        tutorial.findViewById(R.id.txt_skip).performClick();
        MainActivity main = JobSupport.next(tutorial);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tutorial.isFinishing());
        assertTrue(JobSupport.texts(main.getWindow().getDecorView()).startsWith("Chats\n"));
    }
}
