/*
 * End-to-end tests of the chat composer. Each test signs up a new account through JobSupport,
 * creates a chat with a new partner, starts the main activity, opens the chat from the list and
 * finds the SendMessageFragment inside the ChatFragment. Actions go through real views, clicks and
 * touch events. The results are checked on the partner's side by received(), which waits on a
 * background thread for a broker message of a given type that holds a given text, while the main
 * looper keeps running. stop() closes the activity and logs out after each test.
 */
package com.nortetra.api.ui.screens.main.fragments.sendmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.ui.customviews.ImageEditTextNew;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 50–59: writing in a chat (the chat list's row opened, its composer) and sending; the
 * partner's device gets what was sent through the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

    /**
     * Set by openChat: me is the signed-up user, partner the receiving account.
     */
    private JobSupport.Account me, partner;
    private MainActivity main;
    private SendMessageFragment composer;
    private ImageEditTextNew field;

    /** Me signed up, owning these packs (free ones), a partner, our chat opened from the chat list. */
    private void openChat(String... packs) throws Exception {
        partner = JobSupport.partner("Partner " + ThreadLocalRandom.current().nextInt(1000));
        me = JobSupport.signUp();
        // Each listed pack is bought at price 0 through the REST call, so its pictures belong to
        // this account.
        for (String pack : packs) me.rest("POST", "market/buy_product/" + pack + "/buy/", "{\"price\": 0}");
        // the soft keyboard's height as the app measured it before: the panels open in its place
        JobSupport.globalSetting().saveChatKeyboardPortraitHeight(600);
        // The chat is created and awaited before the activity starts, so the chat list shows it
        // when it first loads.
        JobSupport.await(JobSupport.dataManager().getOrCreateChatWithUser(partner.profileId));
        main = JobSupport.startMain();
        tapChat();
    }

    /** A tap on the chat at the top of the chat list. */
    private void tapChat() {
        // Waits for the list to have a child before clicking the first row's card.
        JobSupport.await(() -> main.findViewById(R.id.recycler_chat_list) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_chat_list)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.recycler_chat_list)).getChildAt(0).findViewById(R.id.card_content).performClick();
        String tag = SendMessageFragment.class.getName();
        // The composer is a child fragment of ChatFragment, so both have to be found by tag before
        // it can be read.
        JobSupport.await(() -> main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()) != null
                && main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()).getChildFragmentManager().findFragmentByTag(tag) != null);
        composer = (SendMessageFragment) main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(tag);
        // Both composer and field are reassigned on each call, so after a chat is reopened they
        // point at the new screen.
        field = view(R.id.edit_chat);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // The cast is unchecked: the caller's target type decides V, and a wrong type fails only
        // where the result is assigned.
        return (V) composer.getView().findViewById(id);
    }

    private void send(String text) {
        // The text is appended to whatever the field already holds, so a test can type part, act
        // on it, then send the rest; idle runs the work the click posted.
        field.append(text);
        view(R.id.btn_send).performClick();
        JobSupport.idle();
    }

    /** What the partner's device got of this type holding the text, while the app's main looper runs. */
    private String received(String type, String text) throws Exception {
        // partner.received blocks, so it runs on its own thread while JobSupport.await keeps the
        // app's looper going and polls isDone.
        FutureTask<String> got = new FutureTask<>(() -> partner.received(type, text));
        new Thread(got).start();
        JobSupport.await(got::isDone);
        assertNotNull(type + " with " + text, got.get());
        // Escaped quotes are turned back into plain ones, so callers can match plain JSON
        // fragments.
        return got.get().replace("\\\"", "\"");
    }

    private static String word() {
        // 1L << 40 is 1099511627776, whose base-36 form has eight digits, so a word is "w" plus at
        // most eight digits and marks this test's message.
        return "w" + Long.toString(ThreadLocalRandom.current().nextLong(1L << 40), 36);
    }

    @After
    public void stop() {
        // the screens go, with their presenters and the broker connection they hold open
        if (main != null) JobSupport.close(main);
        JobSupport.logout();
        JobSupport.idle();
    }

    @Test
    public void job50_typedTextGoesWithItsWordsAsPictures() throws Exception {
        openChat();
        String text = word();
        field.append("cat ");
        // Waits until "cat" (offsets 0 to 3) carries an ImageSpan, that is, until the word has
        // become a picture before the send.
        JobSupport.await(() -> field.getText().getSpans(0, 3, ImageSpan.class).length > 0);
        send(text);
        // "cat" goes as its first picture, the rest as text
        assertTrue(received("chat.message", text).contains("{\"text\":\"cat\",\"img_id\":10101},{\"text\":\" " + text + "\"}"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void job51_aWordOffersItsPicturesAndOneOnSaleLeadsToTheShop() throws Exception {
        openChat();
        String text = word();
        field.append("pet " + text);
        // "pet" names the cat and the dog: the cat is drawn, the dog offered on a tap on the word
        JobSupport.await(() -> field.getText().getSpans(0, 3, ImageSpan.class).length > 0);
        // Offset 1 lies inside "pet", so the tap opens its hint strip; the second hint, picture
        // 10102, is chosen.
        tap(1);
        hints().getChildAt(1).findViewById(R.id.img_image).performClick();
        // An empty addition sends what the field already holds.
        send("");
        assertTrue(received("chat.message", text).contains("{\"text\":\"pet\",\"img_id\":10102}"));

        // "coffee" names only a picture of a pack on sale: it stays a word, and its hint leads to the pack
        field.append("coffee ");
        // Waits until the SpanModel over "coffee" holds picture spans, so hints exist for the
        // word.
        JobSupport.await(() -> field.getText().getSpans(0, 6, ImageEditTextNew.SpanModel.class)[0].getImageSpans().size() > 0);
        field.getText().delete(6, 7);   // the space taken back: a tap at the end is on the word
        tap(6);
        // The only hint opens the shop's download page, whose texts must name the pack "Food".
        hints().getChildAt(0).findViewById(R.id.img_image).performClick();
        JobSupport.await(() -> main.getFragmentManager().findFragmentByTag(DownloadPurchaseFragment.class.getName()) != null);
        Fragment shop = main.getFragmentManager().findFragmentByTag(DownloadPurchaseFragment.class.getName());
        JobSupport.await(() -> JobSupport.texts(shop.getView()).contains("Food"));
    }

    /** A tap on the field at the character with this offset. */
    private void tap(int offset) {
        // x is the character's horizontal position in the layout plus the left padding; y is one
        // pixel above the first line's baseline, so the touch lands inside that line.
        float x = field.getTotalPaddingLeft() + field.getLayout().getPrimaryHorizontal(offset);
        float y = field.getTotalPaddingTop() + field.getLayout().getLineBaseline(0) - 1;
        // A down at time 0 and an up at 10 ms on the same spot make a tap.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        JobSupport.idle();
    }

    /** The hint strip shown over the field, laid out. */
    private RecyclerView hints() {
        // The strip is the latest popup window. It is measured within 1000 by 500 and laid out by
        // hand, so its RecyclerView has children to click.
        View strip = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, strip.getMeasuredWidth(), strip.getMeasuredHeight());
        return (RecyclerView) ((ViewGroup) strip).getChildAt(0);
    }

    @Test
    public void job52_photoFromTheCameraGoesToThePartner() throws Exception {
        // Registered before the activity starts, so the app's media store queries and inserts
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        openChat();
        // Without the camera permission the click only asks for it, which shows as a permission
        // request started for result.
        view(R.id.btn_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the same click starts the image capture intent.
        view(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its photo where it was asked to
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // One red pixel at a random spot makes each run's photo bytes differ.
        photo.setRGB(ThreadLocalRandom.current().nextInt(64), 7, 0xff0000);
        // The photo is written at the path the presenter uses for camera output; the result then
        // arrives as RESULT_OK.
        ImageIO.write(photo, "jpg", new File(SendMessagePresenter.Companion.getAbsolutPathToMediaCamera()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String body = received("chat.message", "\"message_type\":\"image\"");
        assertTrue(body, body.contains("\"width\":64,\"height\":48"));
    }

    @Test
    public void job53_photosPickedInTheGalleryGoToThePartner() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        openChat();
        for (int i = 0; i < 2; i++) {
            // Two JPEGs, 40 and 41 pixels wide, so the widths tell the two sent images apart.
            File photo = new File(main.getExternalFilesDir("DCIM"), word() + ".jpg");
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, photo.getPath());
            // DATE_ADDED is in seconds; the offsets +0, +1 and +2 give the three rows distinct
            // times.
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + i);
            main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        File video = new File(main.getExternalFilesDir("Movies"), word() + ".mp4");
        // The video is 2000 zero bytes; its 4200 ms length comes only from the DURATION column.
        Files.write(video.toPath(), new byte[2000]);
        ContentValues clip = new ContentValues();
        clip.put(MediaStore.MediaColumns.DATA, video.getPath());
        clip.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + 2);
        clip.put(MediaStore.Video.Media.DURATION, 4200L);
        main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);
        view(R.id.btn_media).performClick();
        JobSupport.idle();
        RecyclerView items = view(R.id.recycler_items);
        // All three rows from LegacyMediaStore must show before each one is picked; the counter
        // then reads 3.
        JobSupport.await(() -> items.getChildCount() == 3);
        for (int i = 0; i < 3; i++) items.getChildAt(i).findViewById(R.id.content_image).performClick();
        JobSupport.idle();
        assertEquals("3", ((TextView) view(R.id.txt_media_count)).getText().toString());
        view(R.id.fab_send_media).performClick();
        JobSupport.idle();

        String sent = "";
        // Three messages are awaited, one per picked item, each matched by its message_type key
        // and then joined for the checks.
        for (int i = 0; i < 3; i++) sent += received("chat.message", "\"message_type\":\"");
        assertTrue(sent, sent.contains("\"width\":40,") && sent.contains("\"width\":41,"));
        // the video keeps the length the gallery gave it
        assertTrue(sent, sent.contains("\"message_type\":\"video\"") && sent.contains("\"duration\":4200"));
    }

    @Test
    public void job54_heldSendButtonRecordsAVoiceMessage() throws Exception {
        openChat();
        View send = view(R.id.btn_send);
        // Without RECORD_AUDIO the press only asks for the permission; the release ends that
        // press.
        press(send, MotionEvent.ACTION_DOWN);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        press(send, MotionEvent.ACTION_UP);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the composer's first recording is cancelled: nothing goes
        record(send);
        // Cancel is tapped while the button is held, so the release after it sends nothing.
        view(R.id.txt_cancel_voice_record).performClick();
        press(send, MotionEvent.ACTION_UP);
        // The second recording's file name is kept, to be found in the sent message.
        String file = record(send).getFileName().toString();
        // Two seconds pass on the main looper, so the recording gets a length above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        press(send, MotionEvent.ACTION_UP);

        String body = received("chat.message", "\"message_type\":\"voice\"");
        // The voice message must name the uploaded file and carry a duration above zero.
        assertTrue(body, body.contains("https://upload.app.example/media/") && body.contains(file));
        Matcher duration = Pattern.compile("\"duration\":(\\d+)").matcher(body);
        assertTrue(body, duration.find() && Long.parseLong(duration.group(1)) > 0);
    }

    /** A held send button records; the microphone fills the file the recorder was given, which is returned. */
    private Path record(View send) throws Exception {
        // Holds the button and lets 300 ms pass so that recording starts. The private recorder
        // field is read by reflection to get the output path the shadow recorder holds, and random
        // bytes written there make the recording.
        press(send, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Field recorder = SendMessagePresenter.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        byte[] sound = new byte[3000];
        ThreadLocalRandom.current().nextBytes(sound);
        return Files.write(Paths.get(shadowOf((MediaRecorder) recorder.get(composer.sendMessagePresenter)).getOutputPath()), sound);
    }

    private static void press(View view, int action) {
        // The touch is at (1, 1) inside the view; idle runs what the touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        JobSupport.idle();
    }

    @Test
    public void job55_punktFromTheStickerPanelGoesInTheText() throws Exception {
        openChat();
        view(R.id.btn_stickers).performClick();
        // Tab 1 is the punkt page; its first item becomes the first entry of the field's word
        // list.
        stickerPage(1).getChildAt(0).findViewById(R.id.sticker_content).performClick();
        JobSupport.idle();
        Integer punkt = field.getWordList().get(0).getId();
        String text = word();
        send(" " + text);
        // The punkt is sent as a part with empty text and its picture id.
        assertTrue(received("chat.message", text).contains("{\"text\":\"\",\"img_id\":" + punkt + "}"));
    }

    /** The sticker panel's page of this tab (0 emojis, 1 punkts, 2 favourites, then the packs), tapped, once it shows items. */
    private RecyclerView stickerPage(int tab) {
        // Waits for the tab to exist, then clicks that tab's view inside the TabLayout's strip.
        JobSupport.await(() -> view(R.id.sticker_pack_tab) != null && ((TabLayout) view(R.id.sticker_pack_tab)).getTabCount() > tab);
        ((ViewGroup) ((TabLayout) view(R.id.sticker_pack_tab)).getChildAt(0)).getChildAt(tab).performClick();
        RecyclerView pages = view(R.id.pack_pager);
        RecyclerView[] page = new RecyclerView[1];
        // Each poll advances the looper by 100 ms so the pager can settle; the page at the tab's
        // position has to be bound and show items. The one-element array carries the page out of
        // the lambda.
        JobSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(tab);
            page[0] = holder == null ? null : holder.itemView.findViewById(R.id.recycler_sticker);
            return page[0] != null && page[0].getChildCount() > 0;
        });
        return page[0];
    }

    @Test
    public void job55_ownedPackIsDownloadedAndAFavouriteIsInsertedThenDeleted() throws Exception {
        openChat("1");   // Animals, pictures 10101-10108
        // A random picture of pack 1, from 10101 to 10108, is made a favourite before the panel
        // opens.
        int favourite = 10101 + ThreadLocalRandom.current().nextInt(8);
        JobSupport.await(JobSupport.dataManager().addFavorite(favourite).toSingleDefault(favourite));
        // Waits until the owned pack list is not empty, so the panel has a pack tab at index 3.
        JobSupport.await(() -> !JobSupport.await(JobSupport.dataManager().getMyStickerPacks()).isEmpty());
        view(R.id.btn_stickers).performClick();
        RecyclerView pack = stickerPage(3);
        // All eight pictures must be in the pack page before its first one, 10101, is tapped.
        JobSupport.await(() -> pack.getAdapter().getItemCount() == 8);
        pack.getChildAt(0).findViewById(R.id.sticker_content).performClick();
        RecyclerView favourites = stickerPage(2);
        View item = favourites.getChildAt(0).findViewById(R.id.sticker_content);
        item.performClick();
        JobSupport.idle();
        // The field now holds 10101 followed by the favourite.
        assertEquals(Arrays.asList(10101, favourite), Arrays.asList(field.getWordList().get(0).getId(), field.getWordList().get(1).getId()));

        // a long press starts delete mode, where a tap asks first
        item.performLongClick();
        item.performClick();
        JobSupport.idle();
        // The snackbar's action confirms the delete; the stored favourites are then awaited to be
        // empty.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        JobSupport.await(() -> JobSupport.await(JobSupport.dataManager().getFavorites().toSingle(Collections.emptyList())).isEmpty());
        String text = word();
        send(" " + text);
        String body = received("chat.message", text);
        // Both pictures still go with the message: deleting the favourite leaves the picture in
        // the text.
        assertTrue(body, body.contains("\"img_id\":10101}") && body.contains("\"img_id\":" + favourite + "}"));
    }

    @Test
    public void job56_chosenSoundGoesWithTheMessage() throws Exception {
        openChat();
        view(R.id.btn_music).performClick();
        JobSupport.await(() -> view(R.id.recycler_list_attachment) != null
                && ((RecyclerView) view(R.id.recycler_list_attachment)).getChildCount() > 1);
        ((RecyclerView) view(R.id.recycler_list_attachment)).getChildAt(1).findViewById(R.id.sticker_content).performClick();
        JobSupport.idle();
        String text = word();
        send(text);
        String body = received("chat.message", text);
        assertTrue(body, body.matches(".*\"sound\":[1-9].*"));
    }

    @Test
    public void job57_unsentTextStaysWithItsChat() throws Exception {
        openChat();
        String text = word() + " " + word();
        field.append(text);
        Toolbar bar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();   // the back arrow
        }
        JobSupport.idle();
        // The chat is opened again from the list; the new composer has to show the unsent text.
        tapChat();
        JobSupport.await(() -> field.getText().toString().equals(text));
    }

    @Test
    public void job58_typingTellsThePartnerAndPlaysTheKeyboardSound() throws Exception {
        openChat();
        // The typing sound is the raw resource named after the default sound plus "_typ". It is
        // registered with ShadowMediaPlayer with a 100 ms duration and no preparation delay, so
        // the player can prepare and start it.
        Uri sound = Uri.parse("android.resource://" + main.getPackageName() + "/raw/"
                + JobSupport.globalSetting().getDefaultSound() + "_typ");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        field.append(word());
        JobSupport.idle();

        // Typing sends the partner a chat user event with this user's id, and event 1 is expected.
        String event = received("system.chat_user.event", "\"user_id\":\"" + me.profileId + "\"");
        assertTrue(event, event.contains("\"event\":1,"));
        // The private mediaPlayer of the presenter's soundHelper is read by reflection to check
        // that it is playing the typing sound.
        Field player = SoundHelper.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        ShadowMediaPlayer shadow = shadowOf((MediaPlayer) player.get(composer.sendMessagePresenter.soundHelper));
        assertEquals(DataSource.toDataSource(main, sound), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    @Test
    public void job59_shopButtonOpensTheStickerShop() throws Exception {
        openChat();
        view(R.id.btn_shop).performClick();
        JobSupport.idle();
        Fragment shop = main.getFragmentManager().findFragmentByTag(PurchaseStickerPagerFragment.class.getName());
        // The sticker shop fragment must be visible and, once loaded, list the pack "Animals".
        assertTrue(shop.isVisible());
        JobSupport.await(() -> JobSupport.texts(shop.getView()).contains("Animals"));
    }

    /**
     * The phone's media store as this app (target SDK 25: legacy storage) has it: a row keeps the
     * file path the app gives. Robolectric's fake refuses any path, as phones do from target SDK 29.
     */
    static class LegacyMediaStore extends ContentProvider {
        /**
         * Rows are kept per table URI in insert order; the id returned for a row is its 1-based
         * position in that table.
         */
        private final Map<Uri, List<ContentValues>> tables = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri, k -> new ArrayList<>());
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the three columns the tests insert are returned, in this order. Projection,
            // selection and sort order are ignored, and a column a row lacks comes back as null.
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media.DURATION};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : tables.getOrDefault(uri, new ArrayList<>())) {
                cursor.addRow(new Object[]{row.get(columns[0]), row.get(columns[1]), row.get(columns[2])});
            }
            return cursor;
        }
    }
}
