package com.nortetra.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 36–49: the conversation screen, opened from the chat list, with a second person (Bob) on the server. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {

    private Account me, bob;
    private String chatId;
    private MainActivity main;
    private ChatFragment chat;

    @After
    public void stopBroker() {
        JobSupport.dataManager().stopRabbit();
        JobSupport.idle();
    }

    @Test
    public void job36_conversationShowsHistoryLiveMessagesAndReadsThem() throws Exception {
        String old = word();
        open(old);
        assertNotNull(heard(bob, "chat.message.status", "\"message_status\":3"));
        String live = word();
        say(bob, chatId, live);
        JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(live));
        assertTrue(JobSupport.texts(chat.getView()).startsWith(bob.name + "\nonline\n"));
    }

    @Test
    public void job37_replyCarriesTheQuotedMessage() throws Exception {
        String question = word(), answer = word();
        open(question);
        tapMessage(question);
        tap(main.getString(R.string.text_reply));
        send(answer);
        assertTrue(heard(bob, "chat.message", answer).contains(question));
    }

    @Test
    public void job38_editedMessageReplacesItsWordsForBoth() throws Exception {
        String first = word(), second = word();
        open();
        send(first);
        assertNotNull(heard(bob, "chat.message", first));
        tapMessage(first);
        tap(main.getString(R.string.text_edit));
        EditText field = chat.getView().findViewById(R.id.edit_chat);
        assertEquals(first, field.getText().toString());
        send(second);
        assertNotNull(heard(bob, "chat.message", second));
        JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(second));
        assertFalse(JobSupport.texts(chat.getView()).contains(first));
    }

    @Test
    public void job39_copyPutsTheWordsOnTheClipboard() throws Exception {
        String text = word();
        open(text);
        tapMessage(text);
        tap(main.getString(R.string.text_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.text_success), JobSupport.toast());
    }

    @Test
    public void job40_forwardSendsTheMessageToTheChosenChat() throws Exception {
        Account carol = JobSupport.partner("Carol " + word().substring(0, 6));
        String text = word();
        String before = word();
        open(text);
        say(carol, dialog(carol, me), before);
        tapMessage(text);
        tap(main.getString(R.string.text_forward));
        JobSupport.await(() -> find(carol.name, false) != null);
        tap(carol.name);
        main.getFragmentManager().findFragmentByTag(
                com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog.class.getName())
                .getView().findViewById(R.id.btn_send).performClick();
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
        assertFalse(JobSupport.texts(chat.getView()).contains(his));
        tapMessage(mine);
        tap(main.getString(R.string.text_delete_everywhere));
        assertNotNull(heard(bob, "chat.message.delete", chatId));
        assertFalse(JobSupport.texts(chat.getView()).contains(mine));
    }

    @Test
    public void job42_messageRefusedByTheServerIsSentAgain() throws Exception {
        String text = word();
        open(word());
        bob.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + me.profileId + "\"}], \"is_ban\": true}");
        send(text);
        JobSupport.await(() -> find(text, false) != null && status(text) == R.drawable.ic_status_error);
        bob.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + me.profileId + "\"}], \"is_ban\": false}");
        tapMessage(text);
        tap(main.getString(R.string.text_resend));
        assertNotNull(heard(bob, "chat.message", text));
        JobSupport.await(() -> status(text) != R.drawable.ic_status_error);
    }

    @Test
    public void job45_pictureOfAMessageOpensInTheViewer() throws Exception {
        String text = word(), picture = word();
        String content = "[{\\\"text\\\":\\\"" + text + "\\\"},{\\\"text\\\":\\\"" + picture
                + "\\\",\\\"img_id\\\":1010" + (1 + new java.util.Random().nextInt(8)) + "}]";
        open();
        sayRaw(bob, chatId, content);
        JobSupport.await(() -> find(text, false) != null);
        TextView words = (TextView) find(text, false);
        float x = words.getLayout().getPrimaryHorizontal(text.length()) + 2, y = words.getLayout().getLineTop(0) + 2;
        words.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        words.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        JobSupport.idle();
        assertNotNull(find(picture, true));
        tap(main.getString(R.string.text_add_to_favorite));
        until(() -> main.getString(R.string.text_add_favorite_success).equals(JobSupport.toast()));
    }

    @Test
    public void job46_strangersChatIsReportedAsSpam() throws Exception {
        open(word());
        tap(main.getString(R.string.text_report_spam));
        JobSupport.await(() -> main.getString(R.string.text_success).equals(JobSupport.toast()));
        assertEquals(View.GONE, chat.getView().findViewById(R.id.layout_spam).getVisibility());
        assertTrue(me.rest("GET", "chat/get_chat/" + chatId + "/", null).matches("(?s).*\"is_may_spammer\"\\s*:\\s*true.*"));
    }

    @Test
    public void job47_strangerGoesIntoThePhoneBookOnceContactsMayBeWritten() throws Exception {
        open(word());
        tap(main.getString(R.string.text_add_contact));
        assertEquals(5, org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission().requestCode);
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CONTACTS);
        tap(main.getString(R.string.text_add_contact));
        assertEquals(main.getString(R.string.text_success), JobSupport.toast());
        assertTrue(org.robolectric.Shadows.shadowOf(main.getContentResolver())
                .getContentProviderOperations(android.provider.ContactsContract.AUTHORITY).toString().contains(bob.phone));
        assertNull(find(main.getString(R.string.text_add_contact), true));
    }

    @Test
    public void job48_blockedChatIsLeftAndDeletedFromInside() throws Exception {
        open(word());
        me.rest("POST", "chat/ban/", "{\"profiles\": [{\"id\": \"" + bob.profileId + "\"}], \"is_ban\": true}");
        tap(main.getString(R.string.text_delete_and_leave_from_chat));
        until(() -> main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()) == null);
        assertFalse(me.rest("GET", "chat/get_chats/", null).contains("\"" + chatId + "\""));
    }

    @Test
    public void job49_toolbarOpensTheOtherUsersProfile() throws Exception {
        open(word());
        chat.getView().findViewById(R.id.toolbar).performClick();
        JobSupport.idle();
        UserProfileFragment profile = (UserProfileFragment) main.getFragmentManager()
                .findFragmentByTag(UserProfileFragment.class.getName());
        JobSupport.await(() -> JobSupport.texts(profile.getView()).contains(bob.name));
    }

    // ---- helpers

    private static String word() {
        return "w" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** A new user and Bob, Bob's dialog with the user and his messages; the app started and the chat opened from the list. */
    private void open(String... history) throws Exception {
        try {
            me = JobSupport.signUp();
        } catch (AssertionError slow) {
            me = JobSupport.signUp(); // a loaded machine can keep the first sign-up of a run past its 20 s
        }
        bob = JobSupport.partner("Bob " + word().substring(0, 6));
        chatId = dialog(bob, me);
        for (String text : history) say(bob, chatId, text);
        main = JobSupport.startMain();
        JobSupport.await(() -> find(bob.name, false) != null);
        tap(bob.name);
        chat = (ChatFragment) main.getFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        for (String text : history) JobSupport.await(() -> JobSupport.texts(chat.getView()).contains(text));
    }

    /** The partner opens a dialog with the user (REST); the chat's id. */
    private static String dialog(Account from, Account to) throws Exception {
        String chat = from.rest("POST", "chat/create_chat/",
                "{\"chat_type\": \"dialog_chat\", \"chat_participant\": [\"" + to.profileId + "\"]}");
        return chat.replaceFirst("(?s)^\\{\\s*\"id\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** The partner sends a text message over the broker, as the app does. */
    private static void say(Account from, String chatId, String text) throws Exception {
        sayRaw(from, chatId, "[{\\\"text\\\":\\\"" + text + "\\\"}]");
    }

    /** The partner sends a message of these words (a JSON list, escaped for the content string). */
    private static void sayRaw(Account from, String chatId, String words) throws Exception {
        Channel channel = from.broker();
        String body = "{\"chat_id\": \"" + chatId + "\", \"random_id\": \"" + UUID.randomUUID()
                + "\", \"message_type\": \"json\", \"content\": \"{\\\"content\\\":" + words + "}\"}";
        channel.basicPublish("chat.server", "chat.message",
                new AMQP.BasicProperties.Builder().userId(from.username).build(), body.getBytes(StandardCharsets.UTF_8));
        channel.getConnection().close();
    }

    /** Waits (20 s) for a message of this AMQP type holding the text on the person's device queue, running the app meanwhile. */
    private static String heard(Account who, String type, String text) throws Exception {
        Channel channel = who.broker();
        AtomicReference<String> body = new AtomicReference<>();
        try {
            JobSupport.await(() -> {
                try {
                    GetResponse r = channel.basicGet("device." + who.username, true);
                    String got = r == null ? "" : new String(r.getBody(), StandardCharsets.UTF_8);
                    if (r != null && type.equals(r.getProps().getType()) && got.contains(text)) body.set(got);
                } catch (IOException e) {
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
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The status icon of the user's message holding the text (its drawable resource). */
    private int status(String text) {
        View row = find(text, false);
        while (row.findViewById(R.id.img_status) == null) row = (View) row.getParent();
        ImageView icon = row.findViewById(R.id.img_status);
        return icon.getDrawable() == null ? 0 : org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Types the text into the composer and taps send. */
    private void send(String text) {
        EditText field = chat.getView().findViewById(R.id.edit_chat);
        field.setText(text);
        chat.getView().findViewById(R.id.btn_send).performClick();
        JobSupport.idle();
    }

    /** Taps the message holding the text (it opens the message menu). */
    private void tapMessage(String text) {
        JobSupport.await(() -> find(text, false) != null);
        click(find(text, false));
    }

    /** Taps the view showing exactly this text, in any window of the app (screen, dialogs, menus). */
    private void tap(String text) {
        JobSupport.await(() -> find(text, true) != null);
        click(find(text, true));
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        JobSupport.idle();
    }

    private View find(String text, boolean exact) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text, exact);
            if (found != null) return found;
        }
        return find(main.getWindow().getDecorView(), text, exact);
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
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
