/*
 * Tests the ChatUtils text builders against the app's string resources, so the expectations follow
 * the resource texts and not fixed wording. Helpers build a MessageUI whose author is Alice and
 * wrap a system event code and its JSON content in the envelope the parser reads. Covered are
 * own-message detection from the saved profile id, media labels, system-message sentences and the
 * typing or recording status line.
 */
package com.nortetra.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.nortetra.api.R;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.UserUI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** The texts of the chat list and chat rows (jobs 23, 36) and the own-message rule. */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {
    /**
     * Robolectric's application context gives the real string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private MessageUI message(String authorId, MessageType type, String content) {
        // The author's nickname, Alice, is the actor named in system-message sentences.
        UserUI author = new UserUI(authorId, "Alice", null, null, "+100", null, null, false);
        return new MessageUI("m1", 1L, "c1", content, author, 0, new Date(), null, type, null, 0, false, null, null);
    }

    private MessageUI system(int event, String content) {
        // The content is inserted as raw JSON, so it must itself be valid; event 9 with "{}" gives
        // {"event":9,"version":1,"content":{}}.
        return message("u1", MessageType.SYSTEM, "{\"event\":" + event + ",\"version\":1,\"content\":" + content + "}");
    }

    @Test
    public void myMessageOnlyWhenTheAuthorIsTheSignedInProfile() {
        // A fresh GlobalSetting has no saved profile id, so no message counts as the user's own
        // until one is saved.
        GlobalSetting globalSetting = new GlobalSetting(context);
        ChatUtils chatUtils = new ChatUtils(context, globalSetting);
        assertFalse(chatUtils.isMyMessage(message("u1", MessageType.UNSUPPORTED, "")));

        globalSetting.saveProfileId("u1");
        assertTrue(chatUtils.isMyMessage(message("u1", MessageType.UNSUPPORTED, "")));
        assertFalse(chatUtils.isMyMessage(message("u2", MessageType.UNSUPPORTED, "")));
        // A null message yields false instead of throwing.
        assertFalse(chatUtils.isMyMessage(null));
    }

    @Test
    public void mediaLabelOnlyForMedia() {
        assertEquals(context.getString(R.string.text_media_voice), ChatUtils.Companion.getMediaMessage(context, MessageType.VOICE));
        // JSON is not a media type, so there is no label.
        assertNull(ChatUtils.Companion.getMediaMessage(context, MessageType.JSON));
    }

    @Test
    public void systemMessageNamesWhoDidWhatToWhom() {
        String bob = "{\"profile\":{\"id\":\"u2\",\"phone\":\"+200\",\"nickname\":\"Bob\"}}";
        // The participant in the content's profile is the one added, and the message author is the
        // one who added them.
        assertEquals(context.getString(R.string.text_system_add_participant, "Alice", "Bob"),
                ChatUtils.Companion.getSystemMessage(context, system(MessageUI.SYSTEM_ADD_PARTICIPANT, bob)).toString());
        assertEquals(context.getString(R.string.text_system_edit_chat_name, "Alice", "Friends"),
                ChatUtils.Companion.getSystemMessage(context, system(MessageUI.SYSTEM_EDIT_CHAT_NAME,
                        "{\"chat\":{\"id\":\"c1\",\"name\":\"Friends\"}}")).toString());
        // with nobody named, the author is the one who left
        assertEquals(context.getString(R.string.text_system_exit_participant, "Alice"),
                ChatUtils.Companion.getSystemMessage(context, system(MessageUI.SYSTEM_EXIT_PARTICIPANT, "{}")).toString());
        // Event code 9 is not a known system event, so the unsupported-content text is returned.
        assertEquals(context.getString(R.string.text_unsupported_content),
                ChatUtils.Companion.getSystemMessage(context, system(9, "{}")).toString());
    }

    @Test
    public void userEventLineFollowsTheNewestEventAndNamesEveryoneDoingIt() {
        ChatUserEvent aliceTyping = new ChatUserEvent(ChatUserEvent.EVENT_TYPING, "c1", "u1", "Alice");
        ChatUserEvent carolTyping = new ChatUserEvent(ChatUserEvent.EVENT_TYPING, "c1", "u3", "Carol");
        ChatUserEvent bobRecording = new ChatUserEvent(ChatUserEvent.EVENT_VOICE_RECORD, "c1", "u2", "Bob");

        // The newest event is Bob's recording, so the line is about recording and names only Bob.
        assertEquals(context.getString(R.string.text_event_voice_record, "Bob"), ChatUtils.Companion.getUserChatEvent(context,
                new ArrayList<>(Arrays.asList(aliceTyping, bobRecording))).toString());
        // The newest event is Alice typing, so the line covers typing. Every typing user is named
        // once, in order of first appearance, joined by ", ": Alice's repeat is dropped, and Bob
        // is left out because he is recording.
        assertEquals(context.getString(R.string.text_events_typing, "Alice, Carol"), ChatUtils.Companion.getUserChatEvent(context,
                new ArrayList<>(Arrays.asList(aliceTyping, bobRecording, carolTyping, aliceTyping))).toString());
    }
}
