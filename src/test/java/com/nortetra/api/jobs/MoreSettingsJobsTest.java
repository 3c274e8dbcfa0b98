/*
 * Drives a signed-up app through its settings screen under Robolectric and checks each action
 * against the shown views, the local settings, the local database and the server's REST answers.
 * Each test signs up a fresh account, starts the main activity, reaches the settings screen
 * through the toolbar menu and taps rows found by their shown text. The field main is the shared
 * state: openSettings and job90 set it, and screen, tapSetting and openTab read it, so those
 * helpers only work once one of the setters has run. Results that arrive asynchronously are polled
 * with await instead of asserted at once.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.globalSetting;
import static com.nortetra.api.JobSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.nortetra.api.App;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoFragment;
import com.nortetra.api.ui.screens.test.activities.word.WordActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 83–90: the settings list's rows, trophies, medals, wallet and the developer screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsJobsTest {

    /**
     * Null until openSettings or job90 assigns it; screen and tapSetting look fragments up through
     * it, so calling them earlier fails with a null dereference.
     */
    private MainActivity main;

    /** Chat list → settings; the settings screen (its Settings tab shown). */
    private View openSettings() {
        // Every call starts a new activity, and later helpers must use that same instance, so it
        // replaces the field.
        main = JobSupport.startMain();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        // Fragments are tagged with their class name, which is why the tag lookup works; without
        // the idle above, the fragment would not be there yet.
        return main.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()).getView();
    }

    private View screen(Class<? extends Fragment> type) {
        // This is the same class-name-tag lookup as openSettings, for any screen on main's
        // fragment manager. It returns a null view, and so fails, if that screen is not shown.
        return main.getFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    /**
     * Saving with no date first must fail with a toast. A random gender and birth date are then
     * saved and checked three ways: the shown text, the local settings and the server's profile.
     */
    @Test
    public void job83_setGenderAndDateOfBirth() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        JobSupport.row(openSettings().findViewById(R.id.recycler_settings), "Edit profile").findViewById(R.id.relative_content).performClick();
        idle();
        View info = screen(ProfileInfoFragment.class);
        // This first save runs before any date has been chosen, so the validation toast is
        // expected.
        info.findViewById(R.id.save_info).performClick();
        assertEquals("Enter a valid date of birth", JobSupport.toast());

        // The index 0–2 is the spinner position; it is stored as index + 1 and sent to the server
        // by the same index, so 2 gives stored gender 3 and "other".
        int gender = ThreadLocalRandom.current().nextInt(3);
        ((Spinner) info.findViewById(R.id.spinner_gender)).setSelection(gender);
        info.findViewById(R.id.birth_day_content).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The years run 1950–2004 and the months 0–11, since the picker counts months from zero;
        // days are capped at 28 so that every month accepts them.
        int year = ThreadLocalRandom.current().nextInt(1950, 2005), month = ThreadLocalRandom.current().nextInt(12);
        int day = ThreadLocalRandom.current().nextInt(1, 29);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String shown = ((TextView) info.findViewById(R.id.txt_birth_date)).getText().toString();
        // Day 5, month 0 and year 1990 must read "05.01.1990", with month + 1 turning the picker's
        // month into a calendar month.
        assertEquals(String.format("%02d.%02d.%d", day, month + 1, year), shown);
        info.findViewById(R.id.save_info).performClick();

        // The info screen closes only once the save succeeds, so its fragment disappearing marks
        // the save as done.
        await(() -> main.getFragmentManager().findFragmentByTag(ProfileInfoFragment.class.getName()) == null);
        assertEquals(gender + 1, globalSetting().getGender());
        // The stored date is formatted with the same dd.MM.yyyy pattern as the label, so the two
        // compare as text.
        assertEquals(shown, DateFormat.format("dd.MM.yyyy", globalSetting().getBirthDay()).toString());
        assertTrue(me.rest("GET", "user/profile/" + me.profileId + "/", null)
                .contains("\"gender\":\"" + new String[]{"man", "woman", "other"}[gender] + "\""));
    }

    /** Taps the settings row that shows this text. */
    private void tapSetting(String text) {
        // The fragment is looked up afresh on each call, because main or the fragment may have
        // been replaced since the last tap.
        View settings = main.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()).getView();
        JobSupport.row(settings.findViewById(R.id.recycler_settings), text).findViewById(R.id.relative_content).performClick();
        idle();
    }

    @Test
    public void job84_openTechnicalSupport() {
        JobSupport.signUp();
        openSettings();
        tapSetting("Support");
        // The Support row opens a view intent instead of a screen; getNextStartedActivity takes it
        // from the shadow's queue of started activities.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://support.example/faq", browser.getDataString());
    }

    @Test
    public void job85_resetTheWordsCache() {
        JobSupport.signUp();
        openSettings();
        // a word looked up as the composer does (online), so that it is cached
        String word = "w" + ThreadLocalRandom.current().nextInt(1_000_000);
        List<SendMessagePresenter.SearchWord> words = Collections.singletonList(new SendMessagePresenter.SearchWord(word, word));
        // The cache is read through the database helper the app's component holds, which is the
        // store the reset is expected to change.
        DbHelper db = App.Companion.getApplicationComponent().chatsAndMessagesService().getDbHelper();
        // The search is retried until it returns and the word's cache row is marked fresh
        // (needUpdate false); only then can the reset be seen to flip it.
        await(() -> JobSupport.await(JobSupport.dataManager().searchWord(words).toList()) != null
                && !JobSupport.await(db.getCacheWords(words)).get(0).getNeedUpdate());

        tapSetting("Reset words cache");
        await(() -> "Done".equals(JobSupport.toast()));
        // After the reset the same row is still present but flagged needUpdate, so it is kept and
        // marked stale.
        assertTrue(JobSupport.await(db.getCacheWords(words)).get(0).getNeedUpdate());
    }

    @Test
    public void job86_logOut() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        // The credit lies between 1 and 499 and is shown in the wallet as "+amount"; the row is
        // looked up before logging out so the old wallet is known to hold it.
        int amount = ThreadLocalRandom.current().nextInt(1, 500);
        JobSupport.credit(me.profileId, amount);
        View profile = openTab(R.id.nav_money);
        JobSupport.row(profile.findViewById(R.id.recycler_money), "+" + amount);
        profile.findViewById(R.id.nav_settings).performClick();
        idle();
        tapSetting("Log out");
        // Tapping Log out starts nothing by itself; it only offers a snackbar whose action
        // confirms the logout.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle();
        // Once confirmed, the welcome screen is started, main finishes and the stored profile id
        // is cleared.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(null, globalSetting().getProfileId());
        JobSupport.close(main);

        // the next account's wallet holds none of the last one's
        JobSupport.signUp();
        View next = openTab(R.id.nav_money);
        // The new account's wallet loads asynchronously, so the test waits for its empty-list view
        // before checking the rows.
        await(() -> next.findViewById(R.id.txt_no_items).isShown());
        assertFalse(JobSupport.texts(next.findViewById(R.id.recycler_money)).contains("+" + amount));
    }

    /** Settings → the tab (nav_trofey, nav_medal, nav_money); the settings screen. */
    private View openTab(int tab) {
        // The whole settings screen is returned, not the tab, because each tab's list, refresh
        // layout and counter are looked up inside it.
        View profile = openSettings();
        profile.findViewById(tab).performClick();
        idle();
        return profile;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void job87_levelTrophiesAndRefresh() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        View profile = openTab(R.id.nav_trofey);
        RecyclerView trophies = profile.findViewById(R.id.recycler);
        // Rows are found by their level range. A new account's first range is reached (check
        // mark), while the next shows "Locked" with a lock icon.
        View first = JobSupport.row(trophies, "Levels 1-10"), second = JobSupport.row(trophies, "Levels 11-20");
        assertEquals("Minimalism", text(first, R.id.txt_title));
        assertTrue(first.findViewById(R.id.img_check).isShown());
        assertEquals("Locked", text(second, R.id.txt_title));
        assertTrue(second.findViewById(R.id.img_locked).isShown());
        JobSupport.row(trophies, "Levels 91-100");

        // a hundred messages sent reach level 11 on the server; a refresh shows its trophy reached
        String chatId = me.chat(null, JobSupport.partner("Lev " + ThreadLocalRandom.current().nextInt(1000)));
        // A hundred messages raise the account to level 11 on the server.
        for (int i = 0; i < 100; i++) me.say(chatId, "m" + i);
        // The trailing comma keeps a level such as 110 from matching, because its text does not
        // contain "level":11, directly.
        await(() -> ChatListJobsTest.get(me, "user/profile/" + me.profileId + "/").contains("\"level\":11,"));
        // The app picks up the new level only on a pull to refresh, so the swipe comes before the
        // local checks.
        JobSupport.swipe(profile.findViewById(R.id.swipe_refresh));
        // The test waits for the refresh to finish before reading the level, the counter and the
        // trophy rows.
        await(() -> !((SwipeRefreshLayout) profile.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals(11, globalSetting().getLevel());
        // The trophy counter shows the level number.
        assertEquals("11", text(profile, R.id.rb_trofey));
        assertTrue(JobSupport.row(trophies, "Levels 11-20").findViewById(R.id.img_check).isShown());
    }

    @Test
    public void job88_medals() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        View profile = openTab(R.id.nav_medal);
        // A new account has no medals, so the empty view is shown first.
        await(() -> profile.findViewById(R.id.txt_no_items).isShown());
        me.rest("POST", "market/buy_product/1/buy/", "{\"price\": 0}"); // the free pack earns a medal
        JobSupport.swipe(profile.findViewById(R.id.swipe_refresh_medal));
        // The medal appears only after the refresh, and the counter then reads 1.
        JobSupport.row(profile.findViewById(R.id.recycler_medal), "First purchase");
        assertEquals("1", text(profile, R.id.rb_medal));
    }

    @Test
    public void job89_walletTransactions() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        // Both amounts lie between 1 and 499. The second is credited only after the wallet has
        // opened, so it shows up only through a refresh.
        int first = ThreadLocalRandom.current().nextInt(1, 500), second = ThreadLocalRandom.current().nextInt(1, 500);
        JobSupport.credit(me.profileId, first);
        View profile = openTab(R.id.nav_money);
        // Lines beginning with two digits, a dot and two more digits are removed, which drops the
        // row's date and time text; what is left must be exactly the label and the amount.
        assertEquals("Top-up\n+" + first + "\n", JobSupport.texts(JobSupport.row(profile.findViewById(R.id.recycler_money), "+" + first)).replaceAll("\\d\\d\\.\\d\\d.*\\n", ""));
        JobSupport.credit(me.profileId, second);
        JobSupport.swipe(profile.findViewById(R.id.swipe_refresh_money));
        JobSupport.row(profile.findViewById(R.id.recycler_money), "+" + second);
        // The balance is the sum of both credits, so 100 and 250 must read "350"; it updates
        // asynchronously, hence the wait.
        await(() -> text(profile, R.id.rb_money).equals(String.valueOf(first + second)));
    }

    @Test
    public void job90_developerScreenServerUrlsCountsAndCredentials() {
        JobSupport.Account me = JobSupport.signUp();
        // This test does not go through openSettings, so it starts the activity itself.
        main = JobSupport.startMain();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_test, 0);
        // The action_test menu item opens WordActivity, which is taken from the activities that
        // main started.
        WordActivity word = JobSupport.next(main);
        // Both counts load asynchronously, so the test waits until each label shows a number.
        await(() -> text(word.getWindow().getDecorView(), R.id.txt_word_count).matches("Words: \\d+")
                && text(word.getWindow().getDecorView(), R.id.txt_pic_count).matches("Pictures: \\d+"));
        // The screen shows the signed-up account's username and password.
        assertEquals(me.username, text(word.getWindow().getDecorView(), R.id.txt_id));
        assertEquals(me.password, text(word.getWindow().getDecorView(), R.id.txt_pass));

        // a choice is saved for the next start; nothing here calls the addresses offered
        int[] rest = {R.id.radiohttp1, R.id.radiohttp2, R.id.radiohttp3, R.id.radiohttp4};
        int[] media = {R.id.radiomedia1, R.id.radiomedia2, R.id.radiomedia3};
        // nextInt(3) chooses among the first three of the four REST buttons, and nextInt(2) among
        // the first two of the three media buttons.
        RadioButton restChoice = word.findViewById(rest[ThreadLocalRandom.current().nextInt(3)]);
        RadioButton mediaChoice = word.findViewById(media[ThreadLocalRandom.current().nextInt(2)]);
        restChoice.performClick();
        mediaChoice.performClick();
        // The clicked button's label is the address that is stored; the App getters read it back
        // for the next start.
        assertEquals(restChoice.getText().toString(), App.Companion.getRESTHttpUrl(word));
        assertEquals(mediaChoice.getText().toString(), App.Companion.getMediaHttpUrl(word));
    }
}
