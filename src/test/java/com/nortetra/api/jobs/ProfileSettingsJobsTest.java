package com.nortetra.api.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 75–82: the profile card and the settings reached from the chat list's menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

    private ActivityController<MainActivity> main;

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
}
