/*
 * Drives the conversation screen of a Robolectric-run MainActivity against a server where a second
 * account plays Bob. Each test first calls open, which creates a fresh user, Bob and their dialog,
 * starts the app, taps into the chat and stores everything in shared fields that the helpers then
 * read. Interaction goes through tap, tapMessage and send. These find views by their shown text
 * across every app window and click the nearest clickable ancestor. Server-side effects are
 * checked by heard, which pulls messages off the recipient's broker queue. until moves the main
 * looper's clock while waiting, for delayed work.
 */
package com.nortetra.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.remote.transfers.TransferUtils;
import com.nortetra.api.musicplayer.MusicService;
import com.nortetra.api.ui.customviews.MediaViewer;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 36–49: the conversation screen, opened from the chat list, with a second person (Bob) on the server. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {

    /**
     * Set only by open, so helpers that read main or chat (find, send, row, status) must run after
     * a test has called open.
     */
    private Account me, bob;
    private String chatId;
    private MainActivity main;
    private ChatFragment chat;

    /**
     * Runs after every test, passed or failed, so the app's broker connection is stopped before
     * the next test starts a new app.
     */
    @After
    public void stopBroker() {
        JobSupport.dataManager().stopRabbit();
        JobSupport.idle();
    }

    @Test
    public void job36_conversationShowsHistoryLiveMessagesAndReadsThem() throws Exception {
        // Bob sends this before the app starts, so it reaches the screen as history rather than as
        // a live message.
        String old = word();
        open(old);
        // With Bob's message shown, the app has to report a status back to him; the test waits on
        // Bob's queue for a chat.message.status body carrying message_status 3.
        assertNotNull(heard(bob, "chat.message.status", "\"message_status\":3"));
        String live = word();
        bob.say(chatId, live);
        JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(live));
        // The flattened screen texts begin with the toolbar: Bob's name, then his presence line,
        // each ended by a newline.
        assertTrue(JobSupport.texts(chat.getView()).startsWith(bob.name + "\nonline\n"));
    }

    @Test
    public void job37_replyCarriesTheQuotedMessage() throws Exception {
        String question = word(), answer = word();
        open(question);
        // Tapping a message opens its menu; tap then picks the item by its localized label, so
        // Reply is chosen before the answer is typed.
        tapMessage(question);
        tap(main.getString(R.string.text_reply));
        send(answer);
        // The reply's AMQP body must also hold the quoted question's words, checked as a substring
        // of the raw JSON.
        assertTrue(heard(bob, "chat.message", answer).contains(question));
    }

    @Test
    public void job38_editedMessageReplacesItsWordsForBoth() throws Exception {
        String first = word(), second = word();
        open();
        send(first);
        // heard consumes every message it pulls, so this also drains the first chat.message and
        // the next heard can only match a body holding the second text.
        assertNotNull(heard(bob, "chat.message", first));
        tapMessage(first);
        tap(main.getString(R.string.text_edit));
        EditText field = chat.getView().findViewById(R.id.edit_chat);
        // Choosing Edit loads the message's current words into the composer; sending from there
        // replaces that message rather than adding one.
        assertEquals(first, field.getText().toString());
        send(second);
        assertNotNull(heard(bob, "chat.message", second));
        JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(second));
        // Checked after the new words appear, so the old words being gone shows a replacement and
        // not a screen that has not yet loaded.
        assertFalse(JobSupport.texts(chat.getView()).contains(first));
    }

    @Test
    public void job39_copyPutsTheWordsOnTheClipboard() throws Exception {
        String text = word();
        open(text);
        tapMessage(text);
        tap(main.getString(R.string.text_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must equal the copied words exactly, and a success
        // toast must follow.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.text_success), JobSupport.toast());
    }

    @Test
    public void job40_forwardSendsTheMessageToTheChosenChat() throws Exception {
        // word() is "w" plus 12 hex digits, so substring(0, 6) keeps "w" and five hex digits, e.g.
        // "Carol w3fa2c", which keeps Carol's name unique on the server.
        Account carol = JobSupport.partner("Carol " + word().substring(0, 6));
        String text = word();
        open(text);
        // Carol writes after open so that a chat with her exists and shows up in the forward
        // dialog's list of chats.
        carol.say(carol.chat(null, me), word());
        tapMessage(text);
        tap(main.getString(R.string.text_forward));
        // A non-exact search, so Carol's row counts even when her name is shown together with
        // other text.
        JobSupport.await(() -> find(carol.name, false) != null);
        tap(carol.name);
        // The share dialog is looked up by its class-name tag, and its send button is what
        // forwards the chosen message.
        main.getFragmentManager().findFragmentByTag(ShareMessageDialog.class.getName()).getView().findViewById(R.id.btn_send).performClick();
        assertNotNull(heard(carol, "chat.message", text));
    }

    @Test
    public void job41_deleteForMeHidesItAndForEveryoneTellsBob() throws Exception {
        String his = word(), mine = word();
        open(his);
        send(mine);
        assertNotNull(heard(bob, "chat.message", mine));
        tapMessage(his);
        tap(main.getString(R.string.text_delete));
        // Delete for the user alone is checked straight after the tap, because click idles the
        // main looper before returning.
        assertFalse(JobSupport.texts(chat.getView()).contains(his));
        tapMessage(mine);
        tap(main.getString(R.string.text_delete_everywhere));
        // Deleting everywhere must reach Bob as a chat.message.delete whose body names this chat's
        // id.
        assertNotNull(heard(bob, "chat.message.delete", chatId));
        assertFalse(JobSupport.texts(chat.getView()).contains(mine));
    }

    @Test
    public void job42_messageRefusedByTheServerIsSentAgain() throws Exception {
        String text = word();
        open(word());
        // Bob bans the user through REST, with the user's profile id under profiles and is_ban
        // true, so the next send is refused by the server.
        bob.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + me.profileId + "\"}], \"is_ban\": true}");
        send(text);
        // The message row must exist and show the error drawable as its status icon before the
        // retry is tried.
        JobSupport.await(() -> find(text, false) != null && status(text) == R.drawable.ic_status_error);
        // The ban is lifted before resending, so the retry can be accepted and delivered to Bob.
        bob.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + me.profileId + "\"}], \"is_ban\": false}");
        tapMessage(text);
        tap(main.getString(R.string.text_resend));
        assertNotNull(heard(bob, "chat.message", text));
        // Once resent, the status icon must move off the error drawable.
        JobSupport.await(() -> status(text) != R.drawable.ic_status_error);
    }

    @Test
    public void job43_photoIsDownloadedThenShownFullScreen() throws Exception {
        open();
        // An 8x6 RGB picture encoded to PNG in memory, so the upload is a real decodable image.
        BufferedImage picture = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        JsonObject media = sendFile("image", word() + ".png", png.toByteArray()); // photos download by themselves (the setting's default)
        // until rather than await, so the looper clock advances while the download runs; it is
        // done once TransferUtils finds the full file for the media's id, name and size.
        until(() -> TransferUtils.INSTANCE.isExistFullFile(MessageType.IMAGE, media.get("id").getAsString(),
                media.get("name").getAsString(), media.get("size").getAsLong()) != null);
        // row(FrameLayout) picks the first clickable FrameLayout in the message list, which here
        // is the photo's cell.
        row(FrameLayout.class).performClick();
        JobSupport.idle();
        // The viewer is added as its own window, so the window manager shadow's list of views must
        // hold a MediaViewer that reports it is shown.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews().stream()
                .anyMatch(v -> v instanceof MediaViewer && ((MediaViewer) v).isShow()));
    }

    @Test
    public void job44_voiceMessagePlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.setupService(MusicService.class);
        // Robolectric does not bind services by itself, so a MusicService is set up here and the
        // shadow application hands out its binder whenever the app binds to that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        open();
        // The 2048 bytes are random; only the message's play button and its icon are checked.
        byte[] voice = new byte[2048];
        new Random().nextBytes(voice);
        sendFile("voice", word() + ".m4a", voice);
        row(ImageButton.class).performClick();
        // icon compares the drawable's resource id with the system pause icon; the first click
        // starts playback and the second must bring the play icon back.
        until(() -> icon(row(ImageButton.class)) == android.R.drawable.ic_media_pause);
        row(ImageButton.class).performClick();
        until(() -> icon(row(ImageButton.class)) == android.R.drawable.ic_media_play);
    }

    @Test
    public void job45_pictureOfAMessageOpensInTheViewer() throws Exception {
        String text = word(), picture = word();
        open();
        // Two content parts, words then a picture; the img_id appends 1 + nextInt(8), i.e. 1 to 8,
        // to its digits, e.g. nextInt returning 2 gives 10103.
        bob.say(chatId, "json", "{\"content\":[{\"text\":\"" + text + "\"},{\"text\":\"" + picture
                + "\",\"img_id\":1010" + (1 + new Random().nextInt(8)) + "}]}");
        JobSupport.await(() -> find(text, false) != null);
        TextView words = (TextView) find(text, false);
        // x sits 2 pixels past the end of the first part's words and y 2 pixels below the first
        // line's top, so the touch lands where the second part begins.
        float x = words.getLayout().getPrimaryHorizontal(text.length()) + 2, y = words.getLayout().getLineTop(0) + 2;
        // A down and an up at the same point are dispatched rather than calling performClick, so
        // the text view's own touch handling decides which part was hit.
        words.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        words.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        JobSupport.idle();
        // The viewer must show the picture part's text exactly.
        assertNotNull(find(picture, true));
        tap(main.getString(R.string.text_add_to_favorite));
        // Adding to favorites is confirmed only by a toast, waited on with until in case it comes
        // after a delay.
        until(() -> main.getString(R.string.text_add_favorite_success).equals(JobSupport.toast()));
    }

    @Test
    public void job46_strangersChatIsReportedAsSpam() throws Exception {
        open(word());
        tap(main.getString(R.string.text_report_spam));
        JobSupport.await(() -> main.getString(R.string.text_success).equals(JobSupport.toast()));
        // Success is also checked on the server side: its log file must hold a POST to this chat's
        // settings that answered 200.
        assertTrue(new String(Files.readAllBytes(Paths.get("stubs/server/run/server.log")), StandardCharsets.UTF_8)
                .contains("POST api.app.example/v1/chat/" + chatId + "/settings/ -> 200"));
    }

    @Test
    public void job47_strangerGoesIntoThePhoneBookOnceContactsMayBeWritten() throws Exception {
        open(word());
        tap(main.getString(R.string.text_add_contact));
        // Without the contacts permission, the first tap must request it with request code 5.
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        tap(main.getString(R.string.text_add_contact));
        assertEquals(main.getString(R.string.text_success), JobSupport.toast());
        // After the grant, a second tap must record contact provider operations whose text holds
        // Bob's phone number.
        assertTrue(shadowOf(main.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).toString().contains(bob.phone));
        String next = word(); // the chat is read again from the device before its contacts are synced
        bob.say(chatId, next);
        until(() -> find(next, false) != null);
        // After the chat is reloaded, the Add contact item must no longer be shown anywhere.
        assertNull(find(main.getString(R.string.text_add_contact), true));
    }

    @Test
    public void job48_blockedChatIsLeftAndDeletedFromInside() throws Exception {
        open(word());
        // A second chat, with Eve, exists so that there is something to open from the list after
        // this chat is left.
        Account eve = JobSupport.partner("Eve " + word().substring(0, 6));
        eve.say(eve.chat(null, me), "hi");
        // The user bans Bob through REST before choosing delete and leave from inside the chat.
        me.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + bob.profileId + "\"}], \"is_ban\": true}");
        tap(main.getString(R.string.text_delete_and_leave_from_chat));
        // The chat screen has closed once no fragment carries ChatFragment's class-name tag.
        until(() -> main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()) == null);
        // The server's chat list must no longer hold this chat's id as a quoted value.
        assertFalse(me.rest("GET", "chat/get_chats/", null).contains("\"" + chatId + "\""));
        // only the chat screen closed: Eve's chat opens from the chat list
        tap(eve.name);
        until(() -> main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()) != null);
        // Tapping Eve's row must open a chat screen again without the activity finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void job49_toolbarOpensTheOtherUsersProfile() throws Exception {
        open(word());
        // A click on the chat's toolbar opens the other user's profile, found by its class-name
        // tag.
        chat.getView().findViewById(R.id.toolbar).performClick();
        JobSupport.idle();
        UserProfileFragment profile = (UserProfileFragment) main.getFragmentManager()
                .findFragmentByTag(UserProfileFragment.class.getName());
        JobSupport.await(() -> JobSupport.texts(profile.getView()).contains(bob.name));
    }

    // ---- helpers

    private static String word() {
        // Thirteen characters: "w" and the first 12 hex digits of a random UUID with its dashes
        // removed, so each call gives a text that matches one message only.
        return "w" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** A new user and Bob, Bob's dialog with the user and his messages; the app started and the chat opened from the list. */
    private void open(String... history) throws Exception {
        try {
            // A sign-up that fails is tried once more; a second failure propagates and fails the
            // test.
            me = JobSupport.signUp();
        } catch (AssertionError stuck) {
            me = JobSupport.signUp(); // now and then a sign-up of a run never ends
        }
        bob = JobSupport.partner("Bob " + word().substring(0, 6));
        // A chat with no name between Bob and the user; history is sent before the app starts, so
        // it is loaded from the server when the chat opens.
        chatId = bob.chat(null, me);
        for (String text : history) bob.say(chatId, text);
        main = JobSupport.startMain();
        // The chat list row shows Bob's name once the app has loaded it, and tapping it opens the
        // ChatFragment looked up by its tag.
        JobSupport.await(() -> find(bob.name, false) != null);
        tap(bob.name);
        chat = (ChatFragment) main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        // Each history text must be on screen before the test acts; each lambda captures that
        // iteration's text.
        for (String text : history) JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(text));
    }

    /** Bob puts a file on the media server (upload token, then files/) and sends it as a message of this type; its media. */
    private JsonObject sendFile(String type, String name, byte[] bytes) throws Exception {
        // The token comes back as a JSON string, so its quotes are stripped before it is used as a
        // bearer token.
        String token = bob.rest("GET", "user/upload/token/get/", null).replace("\"", "");
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("profile_id", bob.profileId)
                .addFormDataPart("file_type", type).addFormDataPart("file", name, RequestBody.create(null, bytes)).build();
        JsonObject file, media = new JsonObject(), content = new JsonObject();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://upload.app.example/files/")
                .header("Authorization", "Bearer " + token).post(form).build()).execute()) {
            file = new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
        // The server's _id is copied into media as id, together with url, name and size; the
        // duration is a fixed 3000.
        media.add("id", file.get("_id"));
        media.add("url", file.get("url"));
        media.add("name", file.get("name"));
        media.add("size", file.get("size"));
        media.addProperty("duration", 3000);
        content.add("content", media);
        // The media object is wrapped under "content" and sent by Bob as a message of the given
        // type; it is returned so tests can look for the downloaded file.
        bob.say(chatId, type, content.toString());
        return media;
    }

    /** The view of this class in the conversation's list, once there. */
    private <V extends View> V row(Class<V> type) {
        // The AtomicReference carries the view found inside the lambda out to the caller once
        // await returns.
        AtomicReference<V> found = new AtomicReference<>();
        JobSupport.await(() -> {
            found.set(first(chat.getView().findViewById(R.id.recycler_list_chat), type));
            return found.get() != null;
        });
        return found.get();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V first(View view, Class<V> type) {
        // A match needs both the type and a click listener; the search is depth-first in child
        // order, so the first such view in the list wins.
        if (type.isInstance(view) && view.hasOnClickListeners()) return (V) view;
        // A non-matching leaf ends that branch.
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a message of this AMQP type holding the text on the person's device queue, running the app meanwhile. */
    private static String heard(Account who, String type, String text) throws Exception {
        // The channel's connection is closed in finally, so it is released even when the wait
        // fails.
        Channel channel = who.broker();
        AtomicReference<String> body = new AtomicReference<>();
        try {
            JobSupport.await(() -> {
                try {
                    // basicGet with auto-acknowledge removes each message it pulls from "device."
                    // plus the username, so non-matching messages are dropped for later heard
                    // calls.
                    GetResponse r = channel.basicGet("device." + who.username, true);
                    // An empty queue gives a null response, read as an empty body.
                    String got = r == null ? "" : new String(r.getBody(), StandardCharsets.UTF_8);
                    // Both the AMQP type property and the body substring must match; the first
                    // match ends the wait.
                    if (r != null && type.equals(r.getProps().getType()) && got.contains(text)) body.set(got);
                } catch (IOException e) {
                    // The lambda cannot throw a checked IOException, so it is rethrown as an
                    // AssertionError.
                    throw new AssertionError(e);
                }
                return body.get() != null;
            });
        } finally {
            channel.getConnection().close();
        }
        return body.get();
    }

    /** Like JobSupport.await, the app's clock moving on meanwhile (delayed posts, transitions). */
    private static void until(BooleanSupplier condition) {
        JobSupport.await(() -> {
            // Each poll advances the main looper by 100 ms of virtual time, running delayed posts
            // that fall due, then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The status icon of the user's message holding the text (its drawable resource). */
    private int status(String text) {
        // Starts at the view holding the text and climbs its parents until one contains the status
        // image, i.e. the message's row.
        View row = find(text, false);
        while (row.findViewById(R.id.img_status) == null) row = (View) row.getParent();
        return icon(row.findViewById(R.id.img_status));
    }

    private static int icon(ImageView view) {
        // 0 when nothing is drawn; otherwise the resource id that Robolectric recorded when the
        // drawable was created.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Types the text into the composer and taps send. */
    private void send(String text) {
        EditText field = chat.getView().findViewById(R.id.edit_chat);
        field.setText(text);
        // The composer's text is set directly and sent through the button's click; idle then runs
        // the main looper's pending work.
        chat.getView().findViewById(R.id.btn_send).performClick();
        JobSupport.idle();
    }

    /** Taps the message holding the text (it opens the message menu). */
    private void tapMessage(String text) {
        // The search is repeated after the wait, so the click goes to the view present at that
        // moment.
        JobSupport.await(() -> find(text, false) != null);
        click(find(text, false));
    }

    /** Taps the view showing exactly this text, in any window of the app (screen, dialogs, menus). */
    private void tap(String text) {
        // Exact matching keeps a label from matching a longer one, e.g. tapping "Delete" does not
        // pick an item that reads "Delete everywhere".
        JobSupport.await(() -> find(text, true) != null);
        click(find(text, true));
    }

    /**
     * Climbs from the view to its nearest ancestor with a click listener, clicks it, then idles so
     * the click's effects show.
     */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        JobSupport.idle();
    }

    /**
     * Windows are searched from the last added to the first, so a dialog or menu on top wins over
     * the screen below; the activity's own view comes last.
     */
    private View find(String text, boolean exact) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text, exact);
            if (found != null) return found;
        }
        return find(main.getWindow().getDecorView(), text, exact);
    }

    private static View find(View view, String text, boolean exact) {
        // An invisible view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // Exact compares the whole shown text; otherwise any text containing the search string
            // matches.
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
