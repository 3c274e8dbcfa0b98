/*
 * Exercises a chat partner's profile screen and per-chat wallpapers through the UI, reusing
 * GroupInfoJobsTest's helpers to open info screens, tap rows inside lists and read the server's
 * copy of a chat. Each test signs up, creates a partner and a chat through the accounts' REST
 * helpers, and only then starts the main activity so the chat list already holds the chat. Actions
 * on settings rows are checked by waiting for the change on the server, in the local store or on
 * screen. The h2000dp qualifier gives every test here a 2000dp-tall screen.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.texts;
import static com.nortetra.api.jobs.GroupInfoJobsTest.back;
import static com.nortetra.api.jobs.GroupInfoJobsTest.chat;
import static com.nortetra.api.jobs.GroupInfoJobsTest.fragment;
import static com.nortetra.api.jobs.GroupInfoJobsTest.openInfo;
import static com.nortetra.api.jobs.GroupInfoJobsTest.random;
import static com.nortetra.api.jobs.GroupInfoJobsTest.row;
import static com.nortetra.api.jobs.GroupInfoJobsTest.screen;
import static com.nortetra.api.jobs.GroupInfoJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.groupinfo.GroupInfoFragment;
import com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager.SharedMediaPagerFragment;
import com.nortetra.api.ui.screens.main.fragments.userprofile.UserProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 68–70: a user's profile, reached from the chat with him through its toolbar, and chat wallpapers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserProfileJobsTest {

    /** The profile of the chat's partner, opened from the chat, once the chat its rows act on is loaded. */
    static View openProfile(MainActivity main, String name) {
        UserProfileFragment profile = (UserProfileFragment) openInfo(main, name, UserProfileFragment.class);
        // The presenter's private chatUser field is read by reflection; tapping rows before it is
        // set would act on no chat.
        await(() -> ReflectionHelpers.getField(profile.userProfilePresenter, "chatUser") != null);
        return profile.getView();
    }

    @Test
    public void job68_profileMutesOpensSharedMediaAndMessages() throws IOException {
        // A random suffix gives the partner a name unique to this test, which the chat list and
        // profile text are matched on.
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = ann.chat(null, me);
        MainActivity main = JobSupport.startMain();
        View profile = openProfile(main, "Ann " + n);
        // The profile's text begins with the partner's name, then the phone number.
        assertTrue(texts(profile).startsWith("Ann " + n + "\n" + ann.phone + "\n"));
        tap(profile, R.id.recycler_settings, "Notifications", R.id.switch_enable);
        // Toggling the Notifications switch mutes the chat, which the server's chat record reports
        // as mute true.
        await(() -> chat(me, chatId).get("mute").getAsBoolean());

        tap(profile, R.id.recycler_settings, "Shared media", R.id.relative_content);
        assertTrue(fragment(main, SharedMediaPagerFragment.class).isVisible());
        back(fragment(main, SharedMediaPagerFragment.class));
        // After going back, the profile screen is looked up afresh instead of reusing the old
        // view.
        View again = screen(main, UserProfileFragment.class);
        // The switch is unchecked, matching the mute set earlier, so the state survived the round
        // trip through shared media.
        assertFalse(((Switch) row(again.findViewById(R.id.recycler_settings), "Notifications").findViewById(R.id.switch_enable)).isChecked());
        tap(again, R.id.recycler_settings, "Send message", R.id.relative_content);
        // Send message closes the profile and leaves the chat with the partner on top.
        await(() -> fragment(main, UserProfileFragment.class) == null && fragment(main, ChatFragment.class) != null);
        assertTrue(texts(screen(main, ChatFragment.class)).startsWith("Ann " + n));
    }

    @Test
    public void job69_blockAndUnblockAUser() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String chatId = ann.chat(null, me);
        View profile = openProfile(JobSupport.startMain(), "Ann " + n);
        tap(profile, R.id.recycler_settings, "Block user", R.id.relative_content);
        // After blocking, the same row's label changes to "Unblock user", and the server's chat
        // record has is_ban true.
        await(() -> row(profile.findViewById(R.id.recycler_settings), "Unblock user") != null);
        assertTrue(chat(me, chatId).get("is_ban").getAsBoolean());

        tap(profile, R.id.recycler_settings, "Unblock user", R.id.relative_content);
        // Unblocking swaps the label back and clears is_ban on the server.
        await(() -> row(profile.findViewById(R.id.recycler_settings), "Block user") != null);
        assertFalse(chat(me, chatId).get("is_ban").getAsBoolean());
    }

    /** Taps the screen's "Change wallpaper" row, then the wallpaper with this label. */
    static void pickWallpaper(MainActivity main, View screen, int listId, String label) {
        tap(screen, listId, "Change wallpaper", R.id.relative_content);
        // Picks the wallpaper on the wallpaper screen by its label, tapping the row's
        // theme_content view.
        tap(screen(main, WallpaperFragment.class), R.id.recycler_items, label, R.id.theme_content);
    }

    /** The chat's wallpaper as this device stores it. */
    static String wallpaper(String chatId) {
        // firstOrError takes the first emission of the local chat stream; await blocks on it.
        return JobSupport.await(JobSupport.dataManager().getFullChat(chatId).firstOrError()).getWallpaper();
    }

    @Test
    public void job70_wallpaperForOneChatFromTheProfileAndFromGroupInfo() throws IOException {
        String n = random();
        Account me = JobSupport.signUp();
        Account ann = JobSupport.partner("Ann " + n);
        String dialogId = ann.chat(null, me), groupId = me.chat("Team " + n, ann);
        MainActivity main = JobSupport.startMain();
        pickWallpaper(main, openProfile(main, "Ann " + n), R.id.recycler_settings, "Sky");
        // The choice is stored as a file name, e.g. "Sky" as wallpaper_sky.png.
        await(() -> "wallpaper_sky.png".equals(wallpaper(dialogId)));
        back(fragment(main, WallpaperFragment.class));
        // Back on the profile, the wallpaper row shows the chosen name above its "Change
        // wallpaper" label.
        assertTrue(texts(screen(main, UserProfileFragment.class)).contains("Sky\nChange wallpaper"));
        back(fragment(main, UserProfileFragment.class));
        // Leaves the chat too, so the group's info screen is opened from the chat list.
        back(fragment(main, ChatFragment.class));

        pickWallpaper(main, openInfo(main, "Team " + n, GroupInfoFragment.class).getView(), R.id.recycler_items, "Sand");
        await(() -> "wallpaper_sand.png".equals(wallpaper(groupId)));
        // The group's choice leaves the dialog's wallpaper as it was, so wallpapers are stored per
        // chat.
        assertEquals("wallpaper_sky.png", wallpaper(dialogId));
    }
}
