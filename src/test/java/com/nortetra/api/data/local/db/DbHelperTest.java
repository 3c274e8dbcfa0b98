/*
 * Builds a DbHelper by hand, without the app component, over Robolectric's application, using a
 * GlobalSetting whose profile id is "me". It prepares the database before each test and waits on
 * every Rx member with blocking calls. Helpers turn server-shaped JSON into Chat and
 * ReceiveMessage models, all for one random chatId per test. Messages whose sender is "u1" count
 * as someone else's, and those from "me" count as the user's own. The tests cover chat upserts,
 * unread counts, paging by local id, pending outgoing messages, cascading chat deletion, the task
 * queue's order, sticker packs and theme update requests.
 */
package com.nortetra.api.data.local.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.Gson;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.tasks.BaseTask;
import com.nortetra.api.data.remote.http.models.Chat;
import com.nortetra.api.data.remote.http.models.Product;
import com.nortetra.api.data.remote.http.models.ProductPicture;
import com.nortetra.api.data.remote.http.models.Theme;
import com.nortetra.api.data.remote.http.models.ThemeVersions;
import com.nortetra.api.data.remote.http.models.Word;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage;
import com.nortetra.api.data.remote.rabbitmq.utils.RabbitMapper;
import com.nortetra.api.data.ui.models.ChatUI;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.MessagesPack;
import com.nortetra.api.data.ui.models.ProductUI;
import com.nortetra.api.data.ui.models.UserUI;
import com.nortetra.api.data.remote.http.models.WordPackageRequest;
import com.nortetra.api.utils.ChatUtils;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database rules the chat, chat-list, offline-queue and sticker jobs rest on, through DbHelper
 * (each Rx member is waited for with blockingGet).
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private final Gson gson = new Gson();
    private DbHelper db;
    /**
     * Shared by every helper, so each chat and message a test builds belongs to the same chat.
     */
    private String chatId;

    @Before
    public void setUp() {
        // Anything DbHelper observes on the Android main scheduler runs inline, since no looper is
        // driven here to deliver it.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        GlobalSetting globalSetting = new GlobalSetting(app);
        globalSetting.saveProfileId("me");
        // The profile id "me" is what makes messages with sender "me" count as the user's own in
        // the tests below.
        db = new DbHelper(app, gson, globalSetting, new ChatUtils(app, globalSetting));
        db.prepareDbForNewUser().blockingGet();
        chatId = UUID.randomUUID().toString();
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
    }

    /**
     * Every call uses the same chatId, so two calls describe one chat in two states. It has a
     * single participant, u1, as admin. lastMessage, when given, is raw message JSON inserted as
     * last_message.
     */
    private Chat chat(String name, long lastLocalId, String lastMessage) {
        return gson.fromJson("{\"id\":\"" + chatId + "\",\"name\":\"" + name + "\",\"chat_type\":\"group_chat\","
                + "\"participant_type\":\"user\",\"is_active\":true,\"last_chat_local_id\":" + lastLocalId
                + ",\"participants\":[{\"profile\":{\"id\":\"u1\",\"phone\":\"+100\"},\"participant_type\":\"admin\"}]"
                + (lastMessage == null ? "" : ",\"last_message\":" + lastMessage) + "}", Chat.class);
    }

    /**
     * Builds one message of this chat: id becomes its random_id, its content is "{}" of type json,
     * and its message_status is 1.
     */
    private String json(String id, long localId, String author) {
        return "{\"chat_id\":\"" + chatId + "\",\"random_id\":\"" + id + "\",\"chat_local_id\":" + localId
                + ",\"sender_id\":\"" + author + "\",\"content\":\"{}\",\"message_type\":\"json\",\"message_status\":1}";
    }

    private List<MessageUI> receive(long... localIds) {
        List<DbTransactions.ReceiveMessageModel> models = new ArrayList<>();
        for (long localId : localIds) {
            // Random ids are "m", then the local id, then chatId, so a test can later find a
            // message by its id, such as "m1" plus chatId.
            models.add(RabbitMapper.INSTANCE.mapReceiveMessageModel(
                    gson.fromJson(json("m" + localId + chatId, localId, "u1"), ReceiveMessage.class)));
        }
        return db.saveMessages(models).blockingGet();
    }

    private long unread() {
        // The count is read back from the stored chat, not worked out here.
        return db.getFullChat(chatId).blockingGet().getNewMessageCount();
    }

    private List<Long> localIds(List<MessageUI> messages) {
        List<Long> ids = new ArrayList<>();
        for (MessageUI message : messages) ids.add(message.getLocalId());
        return ids;
    }

    @Test
    public void chatIsUpdatedByIdAndKeepsWhatOnlyThisDeviceKnows() {
        // On the first save, last_chat_local_id is 4 while the last message is local id 5 from u1.
        db.saveChats(Collections.singletonList(chat("One", 4, json("last", 5, "u1")))).blockingGet();
        db.saveDraft(chatId, "{\"content\":[]}").blockingAwait();
        // The second save has the same id, a new name, last id 5 and no last message.
        List<ChatUI> chats = db.saveChats(Collections.singletonList(chat("Two", 5, null))).blockingGet();

        // Still one row, so the chat was matched by its id rather than inserted again.
        assertEquals(1, db.getFullChats().blockingGet().size());
        assertEquals("Two", chats.get(0).getName());
        // first seen with someone else's unread last message: only that one is unread
        assertEquals(1, chats.get(0).getNewMessageCount());
        // The last message from the first save is kept, even though the second save carries none.
        assertEquals(5, chats.get(0).getLastMessageUI().getLocalId());
        assertEquals("u1", db.getChatParticipants(chatId).blockingGet().get(0).getUserUI().getId());
        // The draft saved between the two saves survives the update; its content list is empty
        // because it was saved that way.
        assertTrue(db.getDraft(chatId).blockingGet().getContent().isEmpty());
    }

    @Test
    public void unreadCountFollowsIncomingReadOwnAndDeletedMessages() {
        db.saveChats(Collections.singletonList(chat("G", 0, null))).blockingGet();
        receive(1, 2, 3);
        assertEquals(3, unread());
        // Deleting unread message 3 leaves 2, so deleted messages stop counting.
        db.deleteMessages(chatId, Collections.singletonList(3L)).blockingGet();
        assertEquals(2, unread());
        // With messages 1 and 2 unread, this call with 1 leaves one of them unread.
        db.setMessagesRead(chatId, 1).blockingGet();
        assertEquals(1, unread());
        assertEquals(1, db.getUnreadChats().blockingGet().size());
        db.saveMessages(Collections.singletonList(RabbitMapper.INSTANCE.mapReceiveMessageModel(
                gson.fromJson(json("mine" + chatId, 4, "me"), ReceiveMessage.class)))).blockingGet();
        // Storing the user's own message with local id 4 brings the count to 0, and the chat
        // leaves the unread list.
        assertEquals(0, unread());
        assertTrue(db.getUnreadChats().blockingGet().isEmpty());
    }

    @Test
    public void pagesComeInLocalIdOrderOrNameTheMissingIds() {
        db.saveChats(Collections.singletonList(chat("G", 0, null))).blockingGet();
        // Stored out of order and with local id 2 missing.
        receive(5, 3, 4, 1);
        MessagesPack pack = db.getMessages(chatId, 10, 6, true).blockingGet();
        // Because of the gap, the request gives an error pack that lists 2 as the missing local
        // id, not a partial page.
        assertEquals(Collections.singletonList(2L), ((MessagesPack.MessagesPackError) pack).getMissingLocalIds());

        receive(2);
        pack = db.getMessages(chatId, 10, 6, true).blockingGet();
        // Once the gap is filled, the same request returns 1 to 5 in ascending order, whatever
        // order they were stored in.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), localIds(((MessagesPack.MessagesPackSuccess) pack).getMessages()));
        pack = db.getMessages(chatId, 2, 1, false).blockingGet();
        // From ids 1 to 5, the arguments 2, 1, false give exactly [2, 3].
        assertEquals(Arrays.asList(2L, 3L), localIds(((MessagesPack.MessagesPackSuccess) pack).getMessages()));

        // opened where the user left it, with the saved offset
        db.saveOffsetMessage(chatId, 2, 40).blockingAwait();
        List<MessagesPack.MessagesPackSuccess> first = new ArrayList<>();
        // The callback has run by the next line; onError is empty, so an error would leave the
        // list empty and first.get(0) would throw.
        db.getFirstMessageFromChat(chatId, 1, new DbHelper.Callback<MessagesPack.MessagesPackSuccess>() {
            @Override public void onSuccess(MessagesPack.MessagesPackSuccess result) { first.add(result); }
            @Override public void onError(MessagesPack.MessagesPackError error) { }
        });
        assertEquals(40, first.get(0).getOffset());
        // With local id 2 and offset 40 saved, the first pack reports offset 40 and holds 1 to 3.
        assertEquals(Arrays.asList(1L, 2L, 3L), localIds(first.get(0).getMessages()));
    }

    @Test
    public void sentMessageWaitsAtTheEndThenTakesItsLocalIdFromTheServer() {
        db.saveChats(Collections.singletonList(chat("G", 0, null))).blockingGet();
        receive(1);
        // The user has id "me", matching the profile, so the message is the user's own.
        UserUI me = new UserUI("me", "Me", null, null, "+1", null, null, false);
        // A pending outgoing message has local id -1 and random id "out" plus chatId.
        db.saveMessage(new MessageUI("out" + chatId, -1, chatId, "{}", me, 0, new Date(), null,
                MessageType.JSON, null, 0, false, null, null)).blockingGet();
        MessagesPack.MessagesPackSuccess pack = (MessagesPack.MessagesPackSuccess) db.getMessages(chatId, 5, 0, false).blockingGet();
        // Although -1 is smaller, the pending message sorts after 1: it waits at the end and also
        // counts as the chat's last message.
        assertEquals(Arrays.asList(1L, -1L), localIds(pack.getMessages()));
        assertEquals(-1, db.getLastMessage(chatId).blockingGet().getLocalId());

        // The server copy has the same random id and local id 2, so it replaces the -1 row: the
        // list becomes [1, 2], not [1, -1, 2].
        db.saveMessages(Collections.singletonList(RabbitMapper.INSTANCE.mapReceiveMessageModel(
                gson.fromJson(json("out" + chatId, 2, "me"), ReceiveMessage.class)))).blockingGet();
        pack = (MessagesPack.MessagesPackSuccess) db.getMessages(chatId, 5, 0, false).blockingGet();
        assertEquals(Arrays.asList(1L, 2L), localIds(pack.getMessages()));
        assertTrue(pack.getMessages().get(1).getMyMessage());
    }

    @Test
    public void deleteChatRemovesItsMessagesAndParticipants() {
        db.saveChats(Collections.singletonList(chat("G", 0, null))).blockingGet();
        receive(1, 2);
        assertTrue(db.deleteChat(chatId).blockingGet().getDelete());
        assertNull(db.getFullChat(chatId).blockingGet());
        assertTrue(db.getChatParticipants(chatId).blockingGet().isEmpty());
        // Even a lookup by random id no longer finds the deleted chat's message.
        assertTrue(db.getMessagesByIds(Collections.singletonList("m1" + chatId)).blockingGet().isEmpty());
    }

    @Test
    public void tasksReplayOldestFirstUntilDeleted() {
        db.saveNewTask(new BaseTask("t2", BaseTask.TYPE_DELETE_CHAT, "{}", new Date(2000))).blockingGet();
        db.saveNewTask(new BaseTask("t1", BaseTask.TYPE_SENT_MESSAGE, "{}", new Date(3000))).blockingGet();
        // A second save of t1 makes no third task. The ids t1 then t2 in that order fit t1's new
        // date of 1000 before t2's 2000, but would not fit 3000.
        db.saveNewTask(new BaseTask("t1", BaseTask.TYPE_SENT_MESSAGE, "{}", new Date(1000))).blockingGet();
        List<BaseTask> tasks = db.getTasks().blockingGet();
        assertEquals(2, tasks.size());
        assertEquals("t1", tasks.get(0).getId());
        // Once t1 is deleted, t2 is at the head of the queue.
        db.deleteTask("t1").blockingAwait();
        assertEquals("t2", db.getTasks().blockingGet().get(0).getId());
    }

    @Test
    public void myPacksAreTheBoughtOnesWithTheirStickers() {
        // Only p1 is marked bought; p2 is a catalogue entry that is not.
        String bought = "{\"id\":\"p1\",\"code\":71,\"is_buy\":true,\"is_visible\":true,\"category_code\":\"theme\"}";
        db.saveOrUpdateProducts(Arrays.asList(gson.fromJson(bought, Product.class),
                gson.fromJson("{\"id\":\"p2\",\"code\":72,\"category_code\":\"theme\"}", Product.class))).blockingGet();
        // a later catalogue page without is_buy leaves the pack bought
        db.saveOrUpdateProducts(Collections.singletonList(gson.fromJson("{\"id\":\"p1\",\"code\":71,\"category_code\":\"theme\"}", Product.class))).blockingGet();
        List<ProductUI> mine = db.getMyStickerPacks().blockingGet();
        assertEquals(1, mine.size());
        assertEquals("p1", mine.get(0).getId());

        // Pictures are tied to the pack through its code, 71, rather than its id; the first update
        // returns true.
        assertTrue(db.updateThemeProductItems(71, new ArrayList<>(Arrays.asList(new ProductPicture(5, "a"), new ProductPicture(6, null)))).blockingGet());
        db.updateThemeProductItems(71, new ArrayList<>(Collections.singletonList(new ProductPicture(6, "b")))).blockingGet();
        assertEquals(6, db.getMyStickers().blockingGet().get(0).getIconId());
        // The second update, holding only picture 6, leaves one sticker, so each update replaces
        // the pack's picture set rather than adding to it.
        assertEquals(1, db.getStickers(71).blockingGet().size());

        // Clearing removes both the bought packs and their stickers.
        db.clearMyStickerPacks().blockingGet();
        assertTrue(db.getMyStickerPacks().blockingGet().isEmpty());
        assertTrue(db.getMyStickers().blockingGet().isEmpty());
    }

    @Test
    public void themesAskForNewerPacksOfAutoUpdatedLanguagesOnly() {
        // Each theme reuses its language's UUID as its own id, so the same value serves both here.
        String en = UUID.randomUUID().toString(), ru = UUID.randomUUID().toString();
        List<Theme> themes = Arrays.asList(
                gson.fromJson("{\"id\":\"" + en + "\",\"is_active\":true,\"name\":\"A\",\"language\":{\"id\":\"" + en + "\",\"name\":\"English\",\"code\":\"en\"}}", Theme.class),
                gson.fromJson("{\"id\":\"" + ru + "\",\"is_active\":true,\"name\":\"B\",\"language\":{\"id\":\"" + ru + "\",\"name\":\"Russian\",\"code\":\"ru\"}}", Theme.class));
        // The saved theme ids come back in input order.
        assertEquals(Arrays.asList(en, ru), db.saveOrUpdateThemes(themes).blockingGet());
        // A word for en saved with version 3, which the update request must report.
        db.saveOrUpdateWords(new ArrayList<>(Collections.singletonList(gson.fromJson("{\"w\":\"cat\",\"p\":[{\"a\":true,\"u\":9}]}", Word.class))), 3, en).blockingGet();
        // ru is switched off with false while en keeps its saved state, so only en should be asked
        // for.
        db.handleLanguageUpdate(ru, false).blockingAwait();

        List<WordPackageRequest> requests = db.getThemesForUpdate(50, Arrays.asList(en, ru)).toList().blockingGet();
        assertEquals(1, requests.size());
        ThemeVersions versions = requests.get(0).getThemeVersions().get(0);
        assertEquals(en, versions.getId());
        // One request, for en, carrying the version 3 saved with its words.
        assertEquals(3, versions.getVersion());
        // The saved word can be found by its text, and it keeps its pictures.
        assertFalse(db.searchFullInfoWord("cat").blockingGet().getPictures().isEmpty());
    }
}
