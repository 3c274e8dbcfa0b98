/*
 * Drives a group's info screen, reached from the chat list through the chat's toolbar. Each test
 * signs up a user, makes partner accounts and a group through REST, starts MainActivity and calls
 * openInfo to reach the info fragment. The static helpers find list rows by their texts and tap a
 * child view by id inside a row. They also find fragments by their class-name tag, and check
 * results against the server via chat and rest. The tall h2000dp screen matters because row only
 * looks at rows the RecyclerView has laid out.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.idle;
import static com.nortetra.api.JobSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.ui.customviews.cropphoto.croplibrary.CropView;
import com.nortetra.api.ui.screens.login.dialogfragments.cropphoto.CropPhotoFragment;
import com.nortetra.api.ui.screens.login.dialogfragments.photogallery.PhotoGalleryDialog;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.addparticipant.AddParticipantFragment;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import javax.imageio.ImageIO;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 60–67: a group's info screen, reached from the chat list through the chat's toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupInfoJobsTest {

    /**
     * A six-digit number from 100000 to 999999, appended to the names of a test's people and
     * groups so they match only that test's data.
     */
    static String random() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 1_000_000));
    }

    /** The chat as the server shows it to this account. */
    static JsonObject chat(Account account, String chatId) {
        // IOException is rethrown unchecked so the call can be used inside await lambdas.
        try {
            return new JsonParser().parse(account.rest("GET", "chat/get_chat/" + chatId + "/", null)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** This account uploads a picture made in the run to the media server and posts it to the chat. */
    static void postImage(Account from, String chatId) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // 40 pixels wide and 30 to 49 pixels high, e.g. 40x37, so the picture differs from one
        // upload to the next.
        ImageIO.write(new BufferedImage(40, 30 + ThreadLocalRandom.current().nextInt(20), BufferedImage.TYPE_INT_RGB), "png", png);
        Request upload = new Request.Builder().url("https://upload.app.example/files/")
                .header("Authorization", "Bearer " + new JsonParser().parse(from.rest("GET", "user/upload/token/get/", null)).getAsString())
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("profile_id", from.profileId)
                        .addFormDataPart("file_type", "image")
                        .addFormDataPart("file", "photo.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build())
                .build();
        JsonObject file, message = new JsonObject();
        try (Response r = new OkHttpClient().newCall(upload).execute()) {
            file = new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
        // The server's _id is also stored as id in the file object posted as the message's
        // content.
        file.add("id", file.get("_id"));
        message.addProperty("chat_id", chatId);
        message.addProperty("random_id", UUID.randomUUID().toString());
        message.addProperty("message_type", "image");
        // content is a string holding JSON, with the uploaded file under "content".
        message.addProperty("content", "{\"content\": " + file + "}");
        Channel channel = from.broker();
        // Published straight to the chat.server exchange with routing key chat.message and the
        // sender's username as the user id, so the message is sent without the app.
        channel.basicPublish("chat.server", "chat.message", new AMQP.BasicProperties.Builder().userId(from.username).build(),
                message.toString().getBytes(StandardCharsets.UTF_8));
        channel.getConnection().close();
    }

    /** A photo taken earlier, in the device's gallery (storage permission granted). */
    static void photo(String name) throws IOException {
        // The app is granted storage reading, so its gallery may list the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file;
        // Inserting returns the new entry's URI, which is queried for the DATA path where the
        // image file has to be written.
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
        // The folders are made first, because FileOutputStream cannot create missing parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 640x480 bitmap, saved as JPEG at quality 90.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The visible row of the list whose texts hold the text, or null. */
    static View row(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        // A null list casts to null and gives null, so an await keeps polling until the screen has
        // its list.
        if (recycler == null) return null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Only the RecyclerView's attached children are searched, so rows that are not laid
            // out are never found.
            if (texts(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
        }
        return null;
    }

    /** Waits for the row of the screen's list that holds the text, then taps the row's view with this id. */
    static void tap(View screen, int listId, String text, int id) {
        await(() -> row(screen.findViewById(listId), text) != null);
        // The row is looked up again after the wait, and the click goes to the child with this id
        // inside it.
        row(screen.findViewById(listId), text).findViewById(id).performClick();
        idle();
    }

    static Fragment fragment(MainActivity main, Class<?> type) {
        return main.getFragmentManager().findFragmentByTag(type.getName());
    }

    static View screen(MainActivity main, Class<?> type) {
        return fragment(main, type).getView();
    }

    /** From the chat list: taps the chat with this name, then the chat's toolbar; the screen that opens. */
    static Fragment openInfo(MainActivity main, String name, Class<?> screen) {
        // The chat row's card opens the chat; its toolbar then opens the info screen for that
        // chat.
        tap(main.getWindow().getDecorView(), R.id.recycler_chat_list, name, R.id.card_content);
        screen(main, ChatFragment.class).findViewById(R.id.toolbar).performClick();
        // Waits until both the fragment and its view exist, since the fragment may be attached
        // after the click returns.
        await(() -> fragment(main, screen) != null && fragment(main, screen).getView() != null);
        return fragment(main, screen);
    }

    /** Taps the back arrow of the screen's toolbar. */
    static void back(Fragment screen) {
        // The back arrow has no id, so Toolbar's navigation button is read from its mNavButtonView
        // field by reflection and clicked.
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        ((View) ReflectionHelpers.getField(toolbar, "mNavButtonView")).performClick();
        idle();
    }

    /** Group info once a pull has brought the members from the server (no earlier load still under way). */
    static View loaded(View info) {
        // Returns the same view, so the call can be chained into tap.
        SwipeRefreshLayout swipe = info.findViewById(R.id.swipe_to_update);
        JobSupport.swipe(swipe);
        await(() -> !swipe.isRefreshing());
        return info;
    }

    @Test
    public void job60_groupInfoListsTheMembersAndRefreshes() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n), bob = JobSupport.partner("Bob " + n);
        // The user and Ann make up the group, hence "2 members".
        String chatId = me.chat("Team " + n, ann);
        View screen = openInfo(JobSupport.startMain(), "Team " + n, GroupInfoFragment.class).getView();
        await(() -> texts(screen).contains("Ann " + n));
        assertTrue(texts(screen).contains("2 members"));

        // Bob is added on the server behind the app's back; only a pull to refresh brings him onto
        // the screen.
        me.rest("POST", "chat/" + chatId + "/add_participant/", "{\"profile_id\": \"" + bob.profileId + "\"}");
        JobSupport.swipe(screen.findViewById(R.id.swipe_to_update));
        await(() -> texts(screen).contains("Bob " + n) && texts(screen).contains("3 members"));
    }

    @Test
    public void job61_onlyAnAdminRenamesTheGroupAndChangesItsAvatar() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = me.chat("Team " + n, ann);
        // Ann creates Club, so the user is a member there but not its creator.
        ann.chat("Club " + n, me);
        // The gallery photo is made before the app starts.
        photo(n);
        MainActivity main = JobSupport.startMain();
        Menu menu = ((Toolbar) openInfo(main, "Club " + n, GroupInfoFragment.class).getView().findViewById(R.id.toolbar)).getMenu();
        // In Club the edit item is hidden.
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        back(fragment(main, GroupInfoFragment.class));
        // Two back presses lead from the info screen through the chat to the chat list.
        back(fragment(main, ChatFragment.class));

        View screen = openInfo(main, "Team " + n, GroupInfoFragment.class).getView();
        Menu adminMenu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertTrue(adminMenu.findItem(R.id.action_edit).isVisible());
        // The first edit action turns edit mode on.
        adminMenu.performIdentifierAction(R.id.action_edit, 0);
        idle();
        // in edit mode the avatar opens the gallery: a photo there is cropped and uploaded
        screen.findViewById(R.id.circle_image_avatar).performClick();
        idle();
        RecyclerView photos = screen(main, PhotoGalleryDialog.class).findViewById(R.id.recycler_photo);
        // The gallery holds only the photo made earlier.
        await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        await(() -> fragment(main, CropPhotoFragment.class) != null && fragment(main, CropPhotoFragment.class).getView() != null);
        View crop = screen(main, CropPhotoFragment.class);
        await(() -> ((CropView) crop.findViewById(R.id.crop_view)).getImageBitmap() != null);
        crop.findViewById(R.id.txt_apply).performClick();
        // The new avatar is confirmed through Ann's view of the chat, not the user's own screen.
        await(() -> !chat(ann, chatId).get("avatar").isJsonNull());

        ((EditText) screen.findViewById(R.id.edt_name)).setText("Renamed " + n);
        // The second edit action saves the name and leaves edit mode, which disables the name
        // field.
        adminMenu.performIdentifierAction(R.id.action_edit, 0);
        await(() -> !screen.findViewById(R.id.edt_name).isEnabled());
        assertEquals("Renamed " + n, chat(ann, chatId).get("name").getAsString());
    }

    @Test
    public void job62_adminAddsAContactToTheGroup() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n), bob = JobSupport.partner("Bob " + n);
        String chatId = me.chat("Team " + n, ann);
        // Bob's number is put into the device phone book before the app starts.
        PhoneBook book = PhoneBook.install().add(bob.name, bob.phone);
        MainActivity main = JobSupport.startMain();
        // The app has to match exactly one phone book entry to a user before the group is opened.
        await(() -> JobSupport.await(JobSupport.dataManager().getUsersFromContactList()).size() == 1);
        // loaded makes sure the members have come from the server before the Add members row is
        // tapped.
        tap(loaded(openInfo(main, "Team " + n, GroupInfoFragment.class).getView()), R.id.recycler_items, "Add members", R.id.relative_content);
        row(screen(main, AddParticipantFragment.class).findViewById(R.id.recycler_users), "Bob " + n);
        // Bob's number is saved again as Rob and synced: a pull shows the new name in his row
        book.add("Rob " + n, bob.phone);
        // The renamed entry is synced into the app's store, then the add screen is pulled to
        // refresh so its rows are rebuilt.
        JobSupport.dataManager().updateContactsInDb().blockingAwait();
        JobSupport.swipe(screen(main, AddParticipantFragment.class).findViewById(R.id.swipe_refresh));
        tap(screen(main, AddParticipantFragment.class), R.id.recycler_users, "Rob " + n, R.id.relative_content);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> main.getString(R.string.text_success).equals(JobSupport.toast()));
        assertTrue(me.rest("GET", "chat/" + chatId + "/get_participants/", null).contains(bob.profileId));

        back(fragment(main, AddParticipantFragment.class));
        // (?s) lets .* cross newlines, so "3 members" has to come before Rob's name in the
        // screen's texts.
        await(() -> texts(screen(main, GroupInfoFragment.class)).matches("(?s).*3 members.*Rob " + n + ".*"));
    }

    @Test
    public void job63_adminRemovesAMember() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n), bob = JobSupport.partner("Bob " + n);
        // A group of three: the user, Ann and Bob.
        String chatId = me.chat("Team " + n, ann, bob);
        View info = loaded(openInfo(JobSupport.startMain(), "Team " + n, GroupInfoFragment.class).getView());
        // layout_del inside Bob's row starts his removal, which the dialog then confirms.
        tap(info, R.id.recycler_items, "Bob " + n, R.id.layout_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Both Bob's row and the old count must be gone.
        await(() -> !texts(info).contains("Bob " + n) && texts(info).contains("2 members"));
        assertFalse(me.rest("GET", "chat/" + chatId + "/get_participants/", null).contains(bob.profileId));
    }

    @Test
    public void job64_muteGroupNotifications() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        String chatId = me.chat("Team " + n, JobSupport.partner("Ann " + n));
        View info = openInfo(JobSupport.startMain(), "Team " + n, GroupInfoFragment.class).getView();
        // The notifications switch starts on.
        Switch notifications = row(info.findViewById(R.id.recycler_items), "Notifications").findViewById(R.id.switch_enable);
        assertTrue(notifications.isChecked());
        notifications.performClick();

        // Waits until the server reports the chat muted for the user, then looks the row up again
        // instead of reusing the earlier switch.
        await(() -> chat(me, chatId).get("mute").getAsBoolean());
        idle();
        assertFalse(((Switch) row(info.findViewById(R.id.recycler_items), "Notifications").findViewById(R.id.switch_enable)).isChecked());
    }

    @Test
    public void job65_sharedMediaListsTheChatsPictures() throws Exception {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = me.chat("Team " + n, ann);
        // Ann posts the picture before the app starts, so it is already in the chat's shared
        // media.
        postImage(ann, chatId);
        MainActivity main = JobSupport.startMain();
        tap(openInfo(main, "Team " + n, GroupInfoFragment.class).getView(), R.id.recycler_items, "Shared media", R.id.relative_content);
        View pager = screen(main, SharedMediaPagerFragment.class);
        await(() -> pager.findViewById(R.id.content_media) != null);
        // The first media cell is tapped to open the viewer.
        pager.findViewById(R.id.content_media).performClick();
        idle();
        // the viewer took the picture from its cell to show it full screen
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.img_media).getVisibility());
    }

    @Test
    public void job66_leaveAndDeleteTheGroup() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = me.chat("Team " + n, ann);
        MainActivity main = JobSupport.startMain();
        // Leaving shows a snackbar whose action deletes the chat.
        openInfo(main, "Team " + n, GroupInfoFragment.class).getView().findViewById(R.id.btn_leave).performClick();
        idle();
        View snackbar = main.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        // The snackbar's texts begin with the delete chat label.
        assertTrue(texts((View) snackbar.getParent()).startsWith(main.getString(R.string.text_delete_chat)));
        snackbar.performClick();

        // Both the chat and the info screen close.
        await(() -> fragment(main, ChatFragment.class) == null && fragment(main, GroupInfoFragment.class) == null);
        // Ann's view of the participants no longer includes the user.
        assertFalse(ann.rest("GET", "chat/" + chatId + "/get_participants/", null).contains(me.profileId));
    }

    @Test
    public void job67_memberRowsOpenTheirProfileOrYourOwnSettings() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        me.chat("Team " + n, ann);
        MainActivity main = JobSupport.startMain();
        // Ann's row opens her profile, which shows her name followed by her phone on the next
        // line.
        tap(openInfo(main, "Team " + n, GroupInfoFragment.class).getView(), R.id.recycler_items, "Ann " + n, R.id.relative_profile_content);
        assertTrue(texts(screen(main, UserProfileFragment.class)).contains("Ann " + n + "\n" + ann.phone));

        back(fragment(main, UserProfileFragment.class));
        // The user's own row opens the user's own ProfileFragment instead of a
        // UserProfileFragment.
        tap(screen(main, GroupInfoFragment.class), R.id.recycler_items, me.name, R.id.relative_profile_content);
        assertTrue(fragment(main, ProfileFragment.class).isVisible());
    }
}
