/*
 * Drives MainActivity under Robolectric against accounts made through JobSupport. A signed-up user
 * shares chats with partner accounts, and the partners send messages, publish events and get
 * credited, while each test reads the chat list rows, the posted notifications and the dialogs
 * that result. The helpers rows and row read only the chat RecyclerView's attached children by
 * their txt_name text, so the tests wrap list checks in JobSupport.await until the expected rows
 * are laid out. Chat and partner names come from fresh, so each test's names differ from those of
 * earlier tests in the same JVM. After every test, stopBroker calls JobSupport.logout, and each
 * test signs up again.
 */
package com.nortetra.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import com.nortetra.api.App;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.data.local.db.models.LanguageDb;
import com.nortetra.api.data.local.db.models.ThemeDb;
import com.nortetra.api.ui.customviews.SwipeLayout;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import io.realm.Realm;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 21–28: the chat list of MainActivity and what opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobsTest {

    @After
    public void stopBroker() {
        // Runs after each test, passing or failing, so one test's logged-in account is not carried
        // into the next.
        JobSupport.logout();
    }

    static String fresh(String prefix) {
        // A UUID string begins with eight hex digits, so the result is the prefix plus six hex
        // digits: fresh("A") gives something like "A3f9c1b", and fresh("") gives only the six
        // digits, which job24 uses as its search word.
        return prefix + UUID.randomUUID().toString().substring(0, 6);
    }

    /** What the server answers this account (for waiting on it). */
    static String get(Account account, String path) {
        try {
            // Wrapping the checked IOException in UncheckedIOException lets callers such as the
            // await condition in job28 use get without a try/catch.
            return account.rest("GET", path, null);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The names of the chat rows, top down. */
    static List<String> rows(MainActivity main) {
        // Only children the RecyclerView has laid out are read, so rows scrolled out of view are
        // not listed, and the order is the on-screen order.
        RecyclerView list = main.findViewById(R.id.recycler_chat_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is expected to hold a txt_name TextView; a row without one would throw
            // here.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    static View row(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_chat_list);
        // The index in rows equals the child index because both walk the same children; for a name
        // not shown, indexOf gives -1 and getChildAt returns null.
        return list.getChildAt(rows(main).indexOf(name));
    }

    @Test
    public void job21_notificationsOpenTheChatOrTheSettings() throws Exception {
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner(fresh("A")), bob = JobSupport.partner(fresh("B"));
        String annChat = ann.chat(null, me), bobChat = bob.chat(null, me);
        MainActivity main = JobSupport.startMain();
        // Robolectric's shadow of this NotificationManager keeps posted notifications by id, so
        // the test can read what the app posted and when it is cancelled.
        NotificationManager notifications = (NotificationManager) App.Companion.getApplicationComponent().application()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Ann's notification is left alone: her chat is read from the list
        ann.say(annChat, "hi");
        JobSupport.await(() -> shadowOf(notifications).getNotification(100) != null);
        // Opening Ann's chat from the list must cancel notification 100, as the next wait shows.
        JobSupport.row((RecyclerView) main.findViewById(R.id.recycler_chat_list), ann.name).findViewById(R.id.card_content).performClick();
        JobSupport.await(() -> shadowOf(notifications).getNotification(100) == null);
        // Back leaves Ann's chat before Bob writes.
        main.onBackPressed();

        // Bob's notification opens Bob's chat
        bob.say(bobChat, "hi");
        JobSupport.await(() -> shadowOf(notifications).getNotification(100) != null);
        Notification message = shadowOf(notifications).getNotification(100);
        // The Intent saved in the notification's PendingIntent starts a new MainActivity as a tap
        // would, and setup runs it through create, start and resume.
        ActivityController<MainActivity> fromMessage = Robolectric.buildActivity(MainActivity.class,
                shadowOf(message.contentIntent).getSavedIntent()).setup();
        JobSupport.await(() -> fromMessage.get().getFragmentManager().findFragmentByTag(ChatFragment.class.getName()) != null);
        TextView title = fromMessage.get().getFragmentManager().findFragmentByTag(ChatFragment.class.getName()).getView().findViewById(R.id.txt_name);
        // The ChatFragment's txt_name must show Bob, not Ann, whose notification was cleared
        // earlier.
        assertEquals(bob.name, title.getText().toString());
        // Pause, stop and destroy run in lifecycle order, so Bob's chat is no longer open when the
        // next two messages arrive.
        fromMessage.pause().stop().destroy();

        // with two chats unread, the summary opens the chat list
        ann.say(annChat, "one");
        bob.say(bobChat, "two");
        // The summary reuses id 100, so posting alone is not enough: its EXTRA_TEXT must end with
        // " 2 chats", and String.valueOf turns a missing text into "null", which keeps the wait
        // going.
        JobSupport.await(() -> shadowOf(notifications).getNotification(100) != null && String.valueOf(shadowOf(notifications).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith(" 2 chats"));
        MainActivity fromSummary = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent()).setup().get();
        // Finding Ann's row is the check that this intent opened the chat list.
        JobSupport.row((RecyclerView) fromSummary.findViewById(R.id.recycler_chat_list), ann.name);
        // The summary must not open a chat: no ChatFragment is attached.
        assertNull(fromSummary.getFragmentManager().findFragmentByTag(ChatFragment.class.getName()));

        // Crediting 7 to the user's profile must post notification 300, whose intent opens the
        // ProfileFragment.
        JobSupport.credit(me.profileId, 7);
        JobSupport.await(() -> shadowOf(notifications).getNotification(300) != null);
        MainActivity fromMoney = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shadowOf(notifications).getNotification(300).contentIntent).getSavedIntent()).setup().get();
        JobSupport.await(() -> fromMoney.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()) != null);
    }

    /** The word update dialog over the main screen, once it shows; null when it is gone. */
    static View wordsDialog(MainActivity main) {
        android.app.Fragment dialog = main.getFragmentManager().findFragmentByTag(UpdateWordsDialog.class.getName());
        // A fragment still found by its tag but no longer added counts as gone, so the method
        // gives null once the dialog is removed.
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    @Test
    public void job22_wordUpdateDialogShowsTheProgressAndCancels() throws Exception {
        JobSupport.signUp();
        // Automatic word updates are switched on before MainActivity starts; the test then waits
        // for the update dialog to appear.
        JobSupport.globalSetting().saveAutoUpdatesWords(true);
        // dictionaries as on a new device: the stand-in Realm's store lives as long as the JVM, and an
        // earlier test may have brought every theme up to date or turned a language's updates off
        try (Realm realm = Realm.getDefaultInstance()) {
            // The Realm instance opened here is closed by try-with-resources; both deletes run in
            // one transaction.
            realm.executeTransaction(r -> { r.delete(ThemeDb.class); r.delete(LanguageDb.class); });
        }
        // one update runs at a time: one an earlier test's start left waiting gives way, as on the dialog's Cancel
        JobSupport.dataManager().cancelUpdateWords();
        MainActivity main = JobSupport.startMain();
        JobSupport.await(() -> wordsDialog(main) != null);
        View dialog = wordsDialog(main);
        TextView progress = dialog.findViewById(R.id.txt_progress);
        // Digits slash digits such as "3/12", or the complete text, pass, so the check holds
        // whether the update is still running or has already finished.
        JobSupport.await(() -> progress.getText().toString().matches("\\d+/\\d+|" + main.getString(R.string.text_complete)));
        // try-again is for a failed update only
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_try_again).getVisibility());

        // After Cancel, idling the main looper for 200 ms lets the dismissal run before the dialog
        // is looked up again.
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(null, wordsDialog(main));
        // blockingFirst takes the first status the update stream emits after the cancel, which
        // must be 5.
        assertEquals(5, JobSupport.dataManager().subscribeOnWordsUpdate().blockingFirst().getStatus());
    }

    @Test
    public void job23_chatListNewestFirstUnreadTotalLiveUpdatesAndTyping() throws Exception {
        Account me = JobSupport.signUp();
        Account partner = JobSupport.partner(fresh("P"));
        String older = fresh("A"), newer = fresh("B");
        // The older chat is made first, so newest-first order puts newer on top.
        String olderId = partner.chat(older, me);
        partner.chat(newer, me);
        MainActivity main = JobSupport.startMain();
        TextView unread = main.findViewById(R.id.toolbar).findViewById(R.id.txt_unread_count);
        // each group starts with its unread "created" message
        JobSupport.await(() -> rows(main).equals(Arrays.asList(newer, older)) && unread.getText().toString().equals("2"));
        assertEquals(View.VISIBLE, unread.getVisibility());

        // A message into the older chat moves it to the top and raises the unread total from 2 to
        // 3.
        partner.say(olderId, "hi");
        JobSupport.await(() -> rows(main).equals(Arrays.asList(older, newer)) && unread.getText().toString().equals("3"));

        // The published JSON names the older chat with event 1; that row's txt_chat_user_event
        // must become visible and start with the partner's name and a space.
        partner.publish("system.chat_user.event", "{\"event\": 1, \"chat_id\": \"" + olderId + "\"}");
        // The row is looked up by name after the reorder, because its position has changed.
        TextView typing = row(main, older).findViewById(R.id.txt_chat_user_event);
        JobSupport.await(() -> typing.getVisibility() == View.VISIBLE);
        assertTrue(typing.getText().toString(), typing.getText().toString().startsWith(partner.name + " "));
    }

    @Test
    public void job24_searchChatsByName() throws Exception {
        Account me = JobSupport.signUp();
        Account partner = JobSupport.partner(fresh("P"));
        String word = fresh("");
        // Only match contains word; the other chat's name carries its own random suffix.
        String match = "Trip " + word, other = fresh("Work ");
        partner.chat(match, me);
        String otherId = partner.chat(other, me);
        MainActivity main = JobSupport.startMain();
        JobSupport.await(() -> rows(main).size() == 2);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search).getActionView();
        search.setIconified(false);
        // The query is the upper-cased word, so the match must not depend on letter case.
        search.setQuery(word.toUpperCase(), false);
        JobSupport.await(() -> rows(main).equals(Arrays.asList(match)));
        // a message into the other chat keeps the search results
        TextView unread = main.findViewById(R.id.toolbar).findViewById(R.id.txt_unread_count);
        partner.say(otherId, "hi");
        // Waiting for an unread total of 3 shows the message has arrived before the filtered list
        // is checked again.
        JobSupport.await(() -> unread.getText().toString().equals("3"));
        assertEquals(Arrays.asList(match), rows(main));
        // Clearing the query brings both chats back.
        search.setQuery("", false);
        JobSupport.await(() -> rows(main).size() == 2);
    }

    @Test
    public void job25_26_pinAndMuteFromTheSwipeMenu() throws Exception {
        Account me = JobSupport.signUp();
        Account partner = JobSupport.partner(fresh("P"));
        String older = fresh("A"), newer = fresh("B");
        String olderId = partner.chat(older, me);
        partner.chat(newer, me);
        MainActivity main = JobSupport.startMain();
        JobSupport.await(() -> rows(main).equals(Arrays.asList(newer, older)));

        ((SwipeLayout) row(main, older).findViewById(R.id.swipe)).open(false, true);
        // The pin button is reached after the swipe menu of the older row is opened.
        row(main, older).findViewById(R.id.btn_pin).performClick();
        // Pinning puts the older chat above the newer one and shows its pin icon.
        JobSupport.await(() -> rows(main).equals(Arrays.asList(older, newer))
                && row(main, older).findViewById(R.id.img_pin).getVisibility() == View.VISIBLE);
        row(main, older).findViewById(R.id.btn_mute).performClick();
        JobSupport.await(() -> row(main, older).findViewById(R.id.img_mute).getVisibility() == View.VISIBLE);
        String held = me.rest("GET", "chat/get_chat/" + olderId + "/", null);
        // The server's copy of the chat must hold both flags, so pin and mute were sent, not only
        // shown.
        assertTrue(held, held.contains("\"mute\":true") && held.contains("\"pin\":true"));

        // A second pin tap unpins, and the order returns to newest first.
        row(main, older).findViewById(R.id.btn_pin).performClick();
        JobSupport.await(() -> rows(main).equals(Arrays.asList(newer, older)));
    }

    @Test
    public void job27_deleteChatAfterTheSnackbarConfirms() throws Exception {
        Account me = JobSupport.signUp();
        Account partner = JobSupport.partner(fresh("P"));
        String gone = fresh("A"), kept = fresh("B");
        String goneId = partner.chat(gone, me);
        partner.chat(kept, me);
        MainActivity main = JobSupport.startMain();
        JobSupport.await(() -> rows(main).size() == 2);

        row(main, gone).findViewById(R.id.btn_delete).performClick();
        // Idling lets the snackbar appear before its action is looked up.
        JobSupport.idle();
        // The deletion goes ahead only on the snackbar's action, so only the kept chat stays
        // listed.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        JobSupport.await(() -> rows(main).equals(Arrays.asList(kept)));
        // The server's chat list no longer holds the deleted chat's id.
        assertTrue(!me.rest("GET", "chat/get_chats/", null).contains(goneId));
    }

    @Test
    public void job28_sharedImageGoesToTheTickedChat() throws Exception {
        Account me = JobSupport.signUp();
        Account partner = JobSupport.partner(fresh("P"));
        String group = fresh("G");
        String chatId = partner.chat(group, me);
        // the chat is on the device before the gallery shares to it: the dialog lists the stored chats once
        MainActivity before = JobSupport.startMain();
        JobSupport.await(() -> rows(before).contains(group));
        // The random file name gives each run its own content URI.
        Uri image = Uri.parse("content://gallery.example/images/" + fresh("") + ".png");
        // Registering an input stream for the URI lets the app's ContentResolver serve the decoded
        // PNG bytes when it opens the shared image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(Base64.getDecoder().decode(PNG)));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        // The share intent goes to WelcomeActivity, and JobSupport.next gives the MainActivity it
        // moves on to, where the share dialog must appear.
        MainActivity main = JobSupport.next(Robolectric.buildActivity(WelcomeActivity.class, share).setup().get());
        JobSupport.await(() -> main.getFragmentManager().findFragmentByTag(ShareMessageDialog.class.getName()) != null);
        View dialog = main.getFragmentManager().findFragmentByTag(ShareMessageDialog.class.getName()).getView();
        RecyclerView chats = dialog.findViewById(R.id.recycler_chats);
        // ticked by its name: chats a torn-down test's background work wrote may be listed too
        JobSupport.row(chats, group).findViewById(R.id.layout_content).performClick();
        // Idling lets the tick take effect before Send is pressed.
        JobSupport.idle();
        dialog.findViewById(R.id.btn_send).performClick();
        // Success is read from the partner's side: the chat's messages, fetched with get, must
        // include one with message_type image.
        JobSupport.await(() -> get(partner, "chat/" + chatId + "/get_messages/").contains("\"message_type\":\"image\""));
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
