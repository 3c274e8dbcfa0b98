/*
 * Checks that a dialog chat's presenter loads the messages stored in Realm onto the screen, and
 * that it offers different message menus for one's own message and for the partner's. The test
 * saves a profile id, builds the presenter, writes a chat with two messages into Realm and
 * attaches a stub screen. It then idles the main looper so that the load lands. Click and delete
 * calls then act on the row list the presenter handed to the screen. Ids built from nanoTime keep
 * this run's rows apart from those of other tests.
 */
package com.nortetra.api.ui.screens.main.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.util.DiffUtil;
import com.nortetra.api.App;
import com.nortetra.api.data.local.db.models.ChatDb;
import com.nortetra.api.data.local.db.models.MessageDb;
import com.nortetra.api.data.local.db.models.UserDb;
import com.nortetra.api.data.remote.http.models.ChatType;
import com.nortetra.api.data.remote.http.models.ParticipantType;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.ui.models.BaseChatAdapterItem;
import com.nortetra.api.data.ui.models.ChatUI;
import com.nortetra.api.data.ui.models.MediaMessagePackUI;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.UserUI;
import com.nortetra.api.ui.customviews.BottomMessageControlView;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 36 and 41: the chat opens on its stored messages; only one's own sent message can be deleted for everyone. */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {

    /**
     * Stub view that keeps only what the test reads: the list given to setAdapterList and the
     * option set of the last bottom message menu. It ignores every other call.
     */
    static class Screen implements ChatView {
        /**
         * Assigned the presenter's own list object, not a copy, so changes the presenter makes to
         * that list later show here.
         */
        List<BaseChatAdapterItem<Long>> rows = new ArrayList<>();
        /**
         * Empty until a menu is shown, so contains() answers false instead of failing on null.
         */
        Set<Integer> menu = Collections.emptySet();

        @Override public void setAdapterList(CopyOnWriteArrayList<BaseChatAdapterItem<Long>> messageList) { rows = messageList; }
        @Override public void setMessages(List<BaseChatAdapterItem<Long>> messages) { }
        @Override public void addSendMessageFragment(boolean show, SendMessageFragment sendMessageFragment) { }
        @Override public void leaveFromChat() { }
        @Override public void showUserProfile(UserUI user) { }
        @Override public void forwardMessage(boolean forward, MessageUI message) { }
        @Override public void showChatInfo(ChatUI chat) { }
        @Override public void setChatInfo(String info) { }
        @Override public void setChatWallpaper(int resourceId) { }
        @Override public void setChatAvatar(String avatarUrl, ChatType chatType) { }
        @Override public void setChatName(String name) { }
        @Override public void updateMessages(boolean refreshing) { }
        @Override public void updateDownload(int pos) { }
        @Override public void updateUpload(int pos) { }
        @Override public void updatePlayProgress(int pos) { }
        @Override public void showMediaViewer(boolean show, MessageUI message, String transitionName) { }
        @Override public void deleteItem(int pos) { }
        @Override public void showNoActivityView(boolean show) { }
        @Override public void showProgressLoadMessages(boolean show) { }
        @Override public void showReportSpam(boolean show, boolean addContacts) { }
        @Override public void showBottomMessageControl(boolean show, String messageId, Set<Integer> settingSet) { menu = settingSet; }
        @Override public void scrollToEnd() { }
        @Override public void dispatchUpdate(DiffUtil.DiffResult diff, int scrollToPos, int offset) { }
        @Override public void scrollToPosition(int position, int offset, boolean toTop, boolean highLightItem) { }
        @Override public void showMessageViewer(boolean show, MessageUI message, int startPos) { }
        @Override public void hideOpponent(boolean hide) { }
        @Override public void getMediaMessages(MediaMessagePackUI pack) { }
        @Override public void updateChatUserEvents(boolean show, String text) { }
        @Override public void onInfo(String text) { }
    }

    /**
     * Builds an unmanaged message of JSON type with one text part, status 3 and the current time.
     * The test gives local ids 1 and 2, matching the chat's stored min and max local ids.
     */
    private static MessageDb message(ChatDb chat, UserDb author, String id, long localId) {
        MessageDb message = new MessageDb();
        message.setId(id);
        message.setLocalId(localId);
        message.setChatDb(chat);
        message.setAuthor(author);
        message.setType(MessageType.JSON.getValue());
        message.setContent("{\"content\":[{\"text\":\"hi\"}]}");
        message.setStatus(3);
        message.setCreateTime(new Date());
        return message;
    }

    /**
     * Scans the rows for a message with this id; the instanceof check skips rows whose item is not
     * a MessageUI.
     */
    private static boolean shows(List<BaseChatAdapterItem<Long>> rows, String id) {
        for (BaseChatAdapterItem<Long> row : rows) {
            if (row.getItem() instanceof MessageUI && ((MessageUI) row.getItem()).getId().equals(id)) return true;
        }
        return false;
    }

    @Test
    public void onlyOwnSentMessagesCanBeDeletedForEveryone() {
        // nanoTime makes the chat id, and the user ids derived from it, differ from those of other
        // runs in the same default Realm.
        String chatId = "chat-" + System.nanoTime();
        // The presenter reads the user's id when it is made.
        App.Companion.getApplicationComponent().chatUtils().getGlobalSetting().saveProfileId("me-" + chatId);
        // The ChatUI carries the same chat id as the Realm chat written below, so that chat's
        // stored messages are the ones the presenter has to show.
        ChatPresenter presenter = new ChatPresenter(new ChatUI(chatId, ChatType.DIALOG, new ArrayList<>(), false, false,
                null, 0, 2, 1, "Bob", null, true, false, 1, ParticipantType.USER, false, false, null));
        Realm realm = Realm.getDefaultInstance();
        // Everything is written in one transaction. Both messages reference the managed chat that
        // copyToRealmOrUpdate returned, so they point at one stored row.
        realm.executeTransaction(r -> {
            ChatDb chat = new ChatDb();
            chat.setId(chatId);
            chat.setChatType(ChatType.DIALOG.getValue());
            chat.setActive(true);
            chat.setMinLocalId(1);
            chat.setMaxLocalId(2);
            chat.setLastReadLocalId(2);
            chat = r.copyToRealmOrUpdate(chat);
            UserDb me = new UserDb();
            me.setId("me-" + chatId);
            UserDb bob = new UserDb();
            bob.setId("bob-" + chatId);
            // "mine" is written by the saved profile id and "theirs" by the other user; the menu
            // checks below depend on this authorship.
            r.copyToRealmOrUpdate(message(chat, r.copyToRealmOrUpdate(me), "mine", 1));
            r.copyToRealmOrUpdate(message(chat, r.copyToRealmOrUpdate(bob), "theirs", 2));
        });
        realm.close();

        Screen screen = new Screen();
        presenter.attachView(screen);
        // Runs the posted load so that the rows are filled before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen.rows, "mine") && shows(screen.rows, "theirs"));

        // Each click replaces screen.menu with the option set the presenter showed for that
        // message.
        presenter.clickOnMessage("mine");
        assertTrue(screen.menu.contains(BottomMessageControlView.DELETE_EVERYWHERE));
        assertTrue(screen.menu.contains(BottomMessageControlView.EDIT));
        presenter.clickOnMessage("theirs");
        assertTrue(screen.menu.contains(BottomMessageControlView.DELETE));
        assertFalse(screen.menu.contains(BottomMessageControlView.DELETE_EVERYWHERE));
        assertFalse(screen.menu.contains(BottomMessageControlView.EDIT));

        // With false as the second argument the row "theirs" leaves the list the stub holds. A
        // size of 2 means that one row besides "mine" stays, and it is not the message "theirs".
        presenter.deleteMessage("theirs", false);
        assertFalse(shows(screen.rows, "theirs"));
        assertTrue(shows(screen.rows, "mine"));
        assertEquals(2, screen.rows.size());
        // Ends the presenter's lifecycle once the checks are done.
        presenter.onDestroy();
    }
}
