package com.nortetra.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.dialogs.updatewords.UpdateWordsDialog;
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.themesettings.ThemeSettingsFragment;
import com.nortetra.api.ui.screens.main.fragments.wallpapers.WallpaperFragment;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs 75–82: the profile card and the settings reached from the chat list's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

    private ActivityController<MainActivity> main;
    private String language;

    /** The logged-in start: the launcher passes on to the chat list (stopped after the test). */
    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(JobSupport.launch()).getNextStartedActivity()).setup();
        JobSupport.idle();
    }

    /** The chat list's menu item "Settings": the profile card with the settings list. */
    private ProfileFragment openProfile() {
        if (main == null) startMain();
        ((Toolbar) fragment(ChatListFragment.class).getView().findViewById(R.id.toolbar))
                .getMenu().performIdentifierAction(R.id.action_settings, 0);
        JobSupport.idle();
        return fragment(ProfileFragment.class);
    }

    /** The screen's back arrow (the profile card's: the chat list again). */
    private void back(Class<? extends Fragment> screen) {
        Toolbar toolbar = fragment(screen).getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        JobSupport.idle();
    }

    /** The settings list under the profile card (opened from the chat list unless shown). */
    private RecyclerView settings() {
        ProfileFragment profile = main == null ? null : fragment(ProfileFragment.class);
        return (profile != null ? profile : openProfile()).getChildFragmentManager().findFragmentById(R.id.settings_container)
                .getView().findViewById(R.id.recycler_settings);
    }

    /** The list's row that shows this title. */
    private View row(RecyclerView list, int title) {
        return JobSupport.row(list, main.get().getString(title));
    }

    /** Opens a settings row's own screen (language, sound, wallpaper, dictionaries): its list. */
    private RecyclerView open(int title, Class<? extends Fragment> screen) {
        row(settings(), title).findViewById(R.id.relative_content).performClick();
        JobSupport.idle();
        return fragment(screen).getView().findViewById(R.id.recycler_items);
    }

    private String[] array(int id) {
        return main.get().getResources().getStringArray(id);
    }

    /** A random index of the values other than this one. */
    private static int other(String[] values, int was) {
        return (was + 1 + ThreadLocalRandom.current().nextInt(values.length - 1)) % values.length;
    }

    private boolean switchOn(RecyclerView list, int title) {
        return ((Switch) row(list, title).findViewById(R.id.switch_enable)).isChecked();
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F fragment(Class<F> type) {
        return (F) main.get().getFragmentManager().findFragmentByTag(type.getName());
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void stopMain() {
        if (main != null) main.pause().stop().destroy();
        if (language != null) JobSupport.dataManager().setAndSaveLanguage(language, false);
    }

    @Test
    public void job75_profileCardShowsLevelMedalsAndBalance() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        int amount = ThreadLocalRandom.current().nextInt(10, 1000);
        JobSupport.credit(me.profileId, amount);
        startMain();
        // the balance comes over the broker (wallet.transaction) once the main screen runs
        JobSupport.await(() -> JobSupport.globalSetting().getMoney() == amount);
        View card = openProfile().getView();

        assertEquals(me.name, text(card, R.id.edt_name));
        assertEquals(me.phone, text(card, R.id.edt_phone));
        assertEquals(String.valueOf(amount), text(card, R.id.rb_money));
        assertEquals("0", text(card, R.id.rb_medal));
        assertEquals(String.valueOf(JobSupport.globalSetting().getLevel()), text(card, R.id.rb_trofey));
    }

    /** The avatar in edit mode (job 19's flow) is ProfileActivityTest's job 19 from these settings. */
    @Test
    public void job76_editNameAndPhoneSavesThemOnTheServer() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        View card = openProfile().getView();
        Menu menu = ((Toolbar) card.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_edit, 0);
        JobSupport.idle();
        ((EditText) card.findViewById(R.id.edt_name)).setText(" ");
        menu.performIdentifierAction(R.id.action_edit, 0);
        assertEquals(main.get().getString(R.string.err_nickname_length_zero), JobSupport.toast());

        String name = "Name " + ThreadLocalRandom.current().nextInt(1_000_000);
        String phone = "+1" + JobSupport.randomNationalNumber();
        ((EditText) card.findViewById(R.id.edt_name)).setText(name);
        ((EditText) card.findViewById(R.id.edt_phone)).setText(phone);
        menu.performIdentifierAction(R.id.action_edit, 0); // saves, and leaves edit mode once saved
        JobSupport.await(() -> !card.findViewById(R.id.edt_name).isEnabled());
        assertEquals(name, JobSupport.globalSetting().getNickName());

        String profile = me.rest("GET", "user/profile/" + me.profileId + "/", null);
        assertTrue(profile, profile.contains("\"" + name + "\"") && profile.contains(phone));
    }

    @Test
    public void job77_notificationsSwitchSendsThePushStateToTheServer() throws Exception {
        JobSupport.signUp();
        RecyclerView list = settings();
        boolean on = JobSupport.globalSetting().getEnableNotification();
        for (boolean turn : new boolean[]{!on, on}) {
            long sent = pushRequests();
            row(list, R.string.text_chat_notifications).findViewById(R.id.switch_enable).performClick();
            assertEquals(turn, JobSupport.globalSetting().getEnableNotification());
            JobSupport.await(() -> pushRequests() > sent);
            back(ProfileFragment.class);
            list = settings();
            assertEquals(turn, switchOn(list, R.string.text_chat_notifications));
        }
    }

    @Test
    public void job78_soundAndMediaSwitchesAreSavedAndShownAgain() {
        JobSupport.signUp();
        int[] titles = {R.string.text_keyboard_effect, R.string.text_send_sound, R.string.text_receive_sound,
                R.string.text_auto_download_photo};
        RecyclerView list = settings();
        for (int title : titles) row(list, title).findViewById(R.id.switch_enable).performClick();
        GlobalSetting saved = JobSupport.globalSetting();
        assertEquals("[false, false, false, false]", Arrays.toString(new boolean[]{saved.getEnableKeyboardEffect(),
                saved.getEnableSendMessageSound(), saved.getEnableReceiveMessageSound(), saved.getEnableAutoDownloadPhoto()}));
        back(ProfileFragment.class);
        list = settings();
        for (int title : titles) assertFalse(switchOn(list, title));
    }

    @Test
    public void job79_languageIsPickedFromItsList() {
        JobSupport.signUp();
        startMain();
        String[] names = array(R.array.languages), codes = array(R.array.correspondence_languages);
        language = JobSupport.globalSetting().getCurrentLanguage();
        int was = Arrays.asList(codes).indexOf(language);
        for (int pick : new int[]{other(codes, was), was}) {
            JobSupport.row(open(R.string.text_language, BaseSettingsFragment.class), names[pick]).performClick();
            JobSupport.idle();
            assertEquals(codes[pick], JobSupport.globalSetting().getCurrentLanguage());
            assertEquals(codes[pick], Locale.getDefault().getLanguage());
            assertTrue(JobSupport.texts(row(settings(), R.string.text_language)).contains(names[pick]));
        }
    }

    @Test
    public void job80_incomingSoundIsPreviewedThenChosen() {
        JobSupport.signUp();
        startMain();
        String[] names = array(R.array.sounds), codes = array(R.array.correspondence_sounds);
        int was = Arrays.asList(codes).indexOf(JobSupport.globalSetting().getDefaultSound());
        int pick = other(codes, was);
        DataSource sound = DataSource.toDataSource(main.get(),
                Uri.parse("android.resource://" + main.get().getPackageName() + "/raw/" + codes[pick] + "_receive"));
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        RecyclerView list = open(R.string.text_sound, BaseSettingsFragment.class);
        JobSupport.row(list, names[pick]).performLongClick();
        JobSupport.idle();
        assertEquals(sound, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(codes[was], JobSupport.globalSetting().getDefaultSound());

        JobSupport.row(list, names[pick]).performClick();
        JobSupport.idle();
        assertEquals(codes[pick], JobSupport.globalSetting().getDefaultSound());
        assertEquals(View.VISIBLE, JobSupport.row(list, names[pick]).findViewById(R.id.image_settings).getVisibility());
        back(BaseSettingsFragment.class);
        assertTrue(JobSupport.texts(row(settings(), R.string.text_sound)).contains(names[pick]));
    }

    @Test
    public void job81_defaultWallpaperIsChosenFromItsGrid() {
        JobSupport.signUp();
        startMain();
        String[] names = array(R.array.wallpapers), files = array(R.array.correspondence_wallpapers);
        int was = Arrays.asList(files).indexOf(JobSupport.globalSetting().getDefaultWallpaper());
        int pick = other(files, was);

        RecyclerView grid = open(R.string.text_wallpapers, WallpaperFragment.class);
        JobSupport.row(grid, names[pick]).findViewById(R.id.theme_content).performClick();
        JobSupport.idle();
        assertEquals(files[pick], JobSupport.globalSetting().getDefaultWallpaper());
        assertEquals(View.VISIBLE, JobSupport.row(grid, names[pick]).findViewById(R.id.img_check_wallpaper).getVisibility());
        assertEquals(View.GONE, JobSupport.row(grid, names[was]).findViewById(R.id.img_check_wallpaper).getVisibility());
        back(WallpaperFragment.class);
        assertTrue(JobSupport.texts(row(settings(), R.string.text_wallpapers)).contains(names[pick]));
    }

    @Test
    public void job82_dictionariesUpdateNowPerLanguageAndAutoUpdate() {
        JobSupport.signUp();
        startMain();
        open(R.string.text_dictionaries, ThemeSettingsFragment.class);
        View update = fragment(ThemeSettingsFragment.class).getView().findViewById(R.id.linear_update);
        // a tap while the start's automatic update still runs is ignored (one update at a time)
        JobSupport.await(() -> fragment(UpdateWordsDialog.class) != null || !update.performClick());
        JobSupport.await(() -> !JobSupport.await(JobSupport.dataManager().getLanguagesWithThemes()).isEmpty());

        back(ThemeSettingsFragment.class);
        RecyclerView languages = open(R.string.text_dictionaries, ThemeSettingsFragment.class);
        View screen = fragment(ThemeSettingsFragment.class).getView();
        JobSupport.await(() -> languages.getAdapter().getItemCount() > 0);
        View first = JobSupport.row(languages, "");
        String name = ((TextView) first.findViewById(R.id.txt_language)).getText().toString();
        Switch language = first.findViewById(R.id.switch_enable);
        boolean on = language.isChecked();
        language.performClick();
        JobSupport.await(() -> JobSupport.await(JobSupport.dataManager().getLanguagesWithThemes()).stream()
                .anyMatch(l -> l.getName().equals(name) && l.getUpdate() != on));

        Switch auto = screen.findViewById(R.id.switch_auto);
        boolean was = JobSupport.globalSetting().getAutoUpdatesWords();
        assertEquals(was, auto.isChecked());
        screen.findViewById(R.id.linear_auto_update).performClick();
        assertEquals(!was, auto.isChecked());
        assertEquals(!was, JobSupport.globalSetting().getAutoUpdatesWords());
    }

    private static long pushRequests() {
        try {
            return Files.readAllLines(Paths.get("stubs/server/run/server.log")).stream()
                .filter(l -> l.endsWith("POST api.app.example/v1/push/device/ -> 200")).count();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
