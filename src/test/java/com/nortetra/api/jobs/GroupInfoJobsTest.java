package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.idle;
import static com.nortetra.api.JobSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 60–67: a group's info screen, reached from the chat list through the chat's toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupInfoJobsTest {

    static String random() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 1_000_000));
    }

    /** A group that this account made on the server with these members; its id. */
    static String group(Account admin, String name, Account... members) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (Account m : members) ids.append(ids.length() > 0 ? "," : "").append('"').append(m.profileId).append('"');
        String chat = admin.rest("POST", "chat/create_chat/",
                "{\"chat_type\": \"group_chat\", \"name\": \"" + name + "\", \"chat_participant\": [" + ids + "]}");
        return new JsonParser().parse(chat).getAsJsonObject().get("id").getAsString();
    }

    /** The chat as the server shows it to this account. */
    static JsonObject chat(Account account, String chatId) throws IOException {
        return new JsonParser().parse(account.rest("GET", "chat/get_chat/" + chatId + "/", null)).getAsJsonObject();
    }

    /** The visible row of the list whose texts hold the text, or null. */
    static View row(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        if (recycler == null) return null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains(text)) return recycler.getChildAt(i);
        }
        return null;
    }

    static Fragment fragment(MainActivity main, Class<?> type) {
        return main.getFragmentManager().findFragmentByTag(type.getName());
    }

    /** From the chat list: taps the chat with this name, then the chat's toolbar; the screen that opens. */
    static Fragment openInfo(MainActivity main, String name, Class<?> screen) {
        await(() -> row(main.findViewById(R.id.recycler_chat_list), name) != null);
        row(main.findViewById(R.id.recycler_chat_list), name).findViewById(R.id.card_content).performClick();
        idle();
        fragment(main, ChatFragment.class).getView().findViewById(R.id.toolbar).performClick();
        await(() -> fragment(main, screen) != null && fragment(main, screen).getView() != null);
        return fragment(main, screen);
    }

    /** Taps the back arrow of the screen's toolbar. */
    static void back(Fragment screen) {
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        ((View) ReflectionHelpers.getField(toolbar, "mNavButtonView")).performClick();
        idle();
    }

    /** Pulls the list down, as a swipe does. */
    static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void job60_groupInfoListsTheMembersAndRefreshes() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n), bob = JobSupport.partner("Bob " + n);
        String chatId = group(me, "Team " + n, ann);
        Fragment info = openInfo(JobSupport.startMain(), "Team " + n, GroupInfoFragment.class);
        View screen = info.getView();
        await(() -> texts(screen).contains("Ann " + n));
        assertTrue(texts(screen).contains("2 members"));

        me.rest("POST", "chat/" + chatId + "/add_participant/", "{\"profile_id\": \"" + bob.profileId + "\"}");
        pull(screen.findViewById(R.id.swipe_to_update));
        await(() -> texts(screen).contains("Bob " + n) && texts(screen).contains("3 members"));
    }

    @Test
    public void job61_onlyAnAdminRenamesTheGroup() throws IOException {
        String n = random();
Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = group(me, "Team " + n, ann);
        group(ann, "Club " + n, me);
        MainActivity main = JobSupport.startMain();
        Toolbar toolbar = openInfo(main, "Club " + n, GroupInfoFragment.class).getView().findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_edit).isVisible());
        back(fragment(main, GroupInfoFragment.class));
        back(fragment(main, ChatFragment.class));

        View screen = openInfo(main, "Team " + n, GroupInfoFragment.class).getView();
        Toolbar adminToolbar = screen.findViewById(R.id.toolbar);
        assertTrue(adminToolbar.getMenu().findItem(R.id.action_edit).isVisible());
        adminToolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        ((EditText) screen.findViewById(R.id.edt_name)).setText("Renamed " + n);
        adminToolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        await(() -> !screen.findViewById(R.id.edt_name).isEnabled());
        assertEquals("Renamed " + n, chat(ann, chatId).get("name").getAsString());
    }
}
