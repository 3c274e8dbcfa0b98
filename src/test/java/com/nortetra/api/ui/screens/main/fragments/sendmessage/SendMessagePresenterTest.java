package com.nortetra.api.ui.screens.main.fragments.sendmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.Uri;
import android.os.Looper;
import com.nortetra.api.data.local.db.models.ChatDb;
import com.nortetra.api.data.ui.models.DraftUI;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.ProductUI;
import com.nortetra.api.data.ui.models.WordUI;
import io.realm.Realm;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 57: the draft kept per chat. */
@RunWith(RobolectricTestRunner.class)
public class SendMessagePresenterTest {

    static class Screen implements SendMessageView {
        HashMap<Integer, SendMessagePresenter.MenuButtonStateUI> buttons = new HashMap<>();
        DraftUI draft;
        boolean cleared;

        @Override public void onFoundWord(WordUI word) { }
        @Override public void changeMenuButtonsState(HashMap<Integer, SendMessagePresenter.MenuButtonStateUI> states) { buttons = states; }
        @Override public void changeVoiceRecordMode(boolean voiceRecord) { }
        @Override public void startVoiceRecord(boolean start) { }
        @Override public void requestCamera(boolean isPhoto, Uri uri) { }
        @Override public void endVoiceRecord() { }
        @Override public void onRecordTime(long time) { }
        @Override public void showKeyboardLayout(boolean show) { }
        @Override public void showKeyboard(boolean show) { }
        @Override public void initKeyboardHeight(int height) { }
        @Override public void showReplyMessage(boolean show, boolean replyIndent, MessageUI messageUI) { }
        @Override public void showEditMessage(boolean show, MessageUI messageUI) { }
        @Override public void handleFakeLayout(boolean show) { }
        @Override public void checkTextIsEmpty() { }
        @Override public void updateAttachMediaCount(int count) { }
        @Override public void onAddAttachmentFragment(Fragment attachmentFragment, int type) { }
        @Override public void goToTheStickerShop(ProductUI productUI) { }
        @Override public void onDraft(DraftUI draft) { this.draft = draft; }
        @Override public void clearEditTextField() { cleared = true; }
        @Override public void onError(String msg) { }
        @Override public void showProgressDialog(boolean show, String msg) { }
        @Override public void setReplyIndent(boolean replyIndent) { }
    }

    private static String newChat() {
        String id = "chat-" + System.nanoTime();
        ChatDb chat = new ChatDb();
        chat.setId(id);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(chat));
        realm.close();
        return id;
    }

    private static void await(BooleanSupplier done) {
        await(done, 60_000);
    }

    private static void await(BooleanSupplier done, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void draftIsKeptPerChatAndAnEmptyOneClearsIt() {
        String first = newChat();
        String second = newChat();
        new SendMessagePresenter(first, false).saveDraft(new DraftUI(Collections.singletonList(new DraftUI.ImageWordModel("hello", null, null))));
        new SendMessagePresenter(second, false).saveDraft(new DraftUI(Collections.singletonList(new DraftUI.ImageWordModel("bye", 7, null))));

        Screen firstScreen = new Screen();
        new SendMessagePresenter(first, false).attachView(firstScreen);
        Screen secondScreen = new Screen();
        new SendMessagePresenter(second, false).attachView(secondScreen);
        await(() -> firstScreen.draft != null && secondScreen.draft != null);
        assertEquals("hello", firstScreen.draft.getContent().get(0).getWord());
        assertEquals(Integer.valueOf(7), secondScreen.draft.getContent().get(0).getId());

        new SendMessagePresenter(first, false).saveDraft(new DraftUI(Collections.emptyList()));
        Screen again = new Screen();
        new SendMessagePresenter(first, false).attachView(again);
        await(() -> false, 500);
        assertNull(again.draft);
    }
}
