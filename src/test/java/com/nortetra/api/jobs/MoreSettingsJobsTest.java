package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.globalSetting;
import static com.nortetra.api.JobSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.settings.userinfo.ProfileInfoFragment;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 83–90: the settings list's rows, trophies, medals, wallet and the developer screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsJobsTest {

    private MainActivity main;

    /** Chat list → settings; the settings screen (its Settings tab shown). */
    private View openSettings() {
        main = JobSupport.startMain();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        return main.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()).getView();
    }

    private View screen(Class<? extends Fragment> type) {
        return main.getFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    @Test
    public void job83_setGenderAndDateOfBirth() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        JobSupport.row(openSettings().findViewById(R.id.recycler_settings), "Edit profile").findViewById(R.id.relative_content).performClick();
        idle();
        View info = screen(ProfileInfoFragment.class);
        info.findViewById(R.id.save_info).performClick();
        assertEquals("Enter a valid date of birth", JobSupport.toast());

        int gender = ThreadLocalRandom.current().nextInt(3);
        ((Spinner) info.findViewById(R.id.spinner_gender)).setSelection(gender);
        info.findViewById(R.id.birth_day_content).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = ThreadLocalRandom.current().nextInt(1950, 2005), month = ThreadLocalRandom.current().nextInt(12);
        int day = ThreadLocalRandom.current().nextInt(1, 29);
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String shown = ((TextView) info.findViewById(R.id.txt_birth_date)).getText().toString();
        assertEquals(String.format("%02d.%02d.%d", day, month + 1, year), shown);
        info.findViewById(R.id.save_info).performClick();

        await(() -> main.getFragmentManager().findFragmentByTag(ProfileInfoFragment.class.getName()) == null);
        assertEquals(gender + 1, globalSetting().getGender());
        assertEquals(shown, DateFormat.format("dd.MM.yyyy", globalSetting().getBirthDay()).toString());
        assertTrue(me.rest("GET", "user/profile/" + me.profileId + "/", null)
                .contains("\"gender\":\"" + new String[]{"man", "woman", "other"}[gender] + "\""));
    }
}
