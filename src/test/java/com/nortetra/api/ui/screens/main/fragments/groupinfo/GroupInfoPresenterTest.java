/*
 * Tests who may remove members and rename a group on the group info screen, using a ViewRecorder
 * as the view and the last recorded call of each view method as the screen state. Each test opens
 * a fresh group through open(), which saves a profile id into the shared global settings.
 * restoreProfile puts the earlier id back, or clears the settings, after each test so that later
 * tests are not affected.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.models.ChatType;
import com.nortetra.api.data.remote.http.models.ParticipantType;
import com.nortetra.api.data.ui.models.BaseChatAdapterItem;
import com.nortetra.api.data.ui.models.ChatUI;
import com.nortetra.api.data.ui.models.ParticipantUI;
import com.nortetra.api.data.ui.models.UserUI;
import com.nortetra.api.ui.screens.main.ViewRecorder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group admin rules of the group info screen (jobs 60, 61, 63). */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoPresenterTest {

    /**
     * JUnit builds a new instance for each test, so recorded calls never carry over from one test
     * to the next.
     */
    private final ViewRecorder view = new ViewRecorder();
    /**
     * Set by open() and read by restoreProfile; all three stay null when a test never reaches
     * open().
     */
    private GlobalSetting globalSetting;
    private String savedProfileId;
    private String me;

    /** A group where the user has the given role, listing him, member "u" and admin "a". */
    private GroupInfoPresenter open(ParticipantType role) {
        // A random chat id keeps this group apart from the groups of other tests.
        String chatId = "group-" + UUID.randomUUID();
        // role is the user's own participant type in this chat, which the admin-mode checks below
        // depend on.
        ChatUI chat = new ChatUI(chatId, ChatType.GROUP, new ArrayList<>(), false, false, null, 0L, 3, 0L,
                "Team", null, true, false, 0L, role, false, false, null);
        GroupInfoPresenter presenter = new GroupInfoPresenter(chat);
        globalSetting = presenter.getGlobalSetting();
        savedProfileId = globalSetting.getProfileId();
        // An id that is already stored is reused; otherwise a new one is made. It is saved either
        // way, so the presenter and the member "me" added below agree on who the user is.
        me = savedProfileId != null ? savedProfileId : "me-" + UUID.randomUUID();
        globalSetting.saveProfileId(me);
        presenter.attachView(view.view(GroupInfoView.class));
        // the stored and the server's member lists have been read
        ViewRecorder.await(() -> {
            Object[] progress = view.last("showProgressUpdatePacricipants");
            return progress != null && Boolean.FALSE.equals(progress[0]);
        });
        // The three members are added through the presenter; shownUser finds them in the last
        // updateItems call.
        presenter.addParticipant(member(chatId, me, role));
        presenter.addParticipant(member(chatId, "u", ParticipantType.USER));
        presenter.addParticipant(member(chatId, "a", ParticipantType.ADMIN));
        return presenter;
    }

    private static ParticipantUI member(String chatId, String id, ParticipantType type) {
        // Name and id are the same, and the phone number comes from the id's hash code:
        // "u".hashCode() is 117, giving +1555117, while "a" gives +155597. The participant id is
        // "p-" plus the user id.
        UserUI user = new UserUI(id, id, null, null, "+1555" + id.hashCode(), null, null, true);
        return new ParticipantUI("p-" + id, user, type, chatId);
    }

    @SuppressWarnings("unchecked")
    private UserUI shownUser(String id) {
        // Reads the first argument of the latest updateItems call; if that method was never
        // called, last() returns null and indexing it throws a NullPointerException.
        List<BaseChatAdapterItem<String>> items = (List<BaseChatAdapterItem<String>>) view.last("updateItems")[0];
        for (BaseChatAdapterItem<String> item : items) {
            if (item.getItem() instanceof ParticipantUI && ((ParticipantUI) item.getItem()).getUserUI().getId().equals(id)) {
                return ((ParticipantUI) item.getItem()).getUserUI();
            }
        }
        throw new AssertionError("member " + id + " not shown");
    }

    @After
    public void restoreProfile() {
        // Nothing to restore when the test never reached open().
        if (globalSetting == null) return;
        // A null saved id means there was no profile before, so the settings are cleared rather
        // than left holding the made-up id.
        if (savedProfileId != null) globalSetting.saveProfileId(savedProfileId); else globalSetting.clear();
    }

    @Test
    public void adminMayRemoveOnlyOtherOrdinaryMembers() {
        GroupInfoPresenter presenter = open(ParticipantType.ADMIN);
        assertEquals(true, view.last("setAdminMode")[0]);
        assertTrue(shownUser("u").getDeletable());

        // Asking to remove oneself or another admin records no dialog; only the ordinary member
        // "u" gets one, with true and the id as its arguments.
        presenter.requestDeleteParticipant(me);
        presenter.requestDeleteParticipant("a");
        assertNull(view.last("onShowDeleteParticipantDialog"));
        presenter.requestDeleteParticipant("u");
        assertEquals(true, view.last("onShowDeleteParticipantDialog")[0]);
        assertEquals("u", view.last("onShowDeleteParticipantDialog")[1]);
    }

    @Test
    public void memberMayNeitherRemoveNorRename() {
        GroupInfoPresenter presenter = open(ParticipantType.USER);
        assertEquals(false, view.last("setAdminMode")[0]);
        assertFalse(shownUser("u").getDeletable());

        presenter.requestDeleteParticipant("u");
        // Neither the removal nor the rename from an ordinary member reaches the view: both the
        // dialog method and setEditMode stay unrecorded.
        presenter.changeEditMode("Renamed");
        assertNull(view.last("onShowDeleteParticipantDialog"));
        assertNull(view.last("setEditMode"));
    }

    @Test
    public void blankNameIsNotSentAndTheOldOneComesBack() {
        GroupInfoPresenter presenter = open(ParticipantType.ADMIN);
        // The first changeEditMode call switches edit mode on; the next call carries the edited
        // name.
        presenter.changeEditMode("Team");
        assertEquals(true, view.last("setEditMode")[0]);

        // A name of only spaces ends edit mode without saving. setGroupInfo shows the old name
        // "Team" again as its second argument, and no onProgress call is recorded.
        presenter.changeEditMode("   ");
        assertEquals(false, view.last("setEditMode")[0]);
        assertEquals("Team", view.last("setGroupInfo")[1]);
        assertNull(view.last("onProgress"));
    }
}
