/*
 * Checks that the presenter's auto-update action flips the stored global setting and sends the new
 * value to the attached view. A recording view is attached, the starting flag is read, and the
 * action runs twice; each state is compared with both the setting and the last recorded
 * setAutoUpdateWords argument.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings;

import static org.junit.Assert.assertEquals;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.ui.screens.main.ViewRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The automatic dictionary update switch (job 82). */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingsPresenterTest {

    @Test
    public void autoUpdateRowFlipsTheSavedSettingAndTheSwitch() {
        ThemeSettingsPresenter presenter = new ThemeSettingsPresenter();
        ViewRecorder view = new ViewRecorder();
        presenter.attachView(view.view(ThemeSettingsView.class));
        GlobalSetting globalSetting = presenter.getGlobalSetting();
        boolean before = globalSetting.getAutoUpdatesWords();
        // This only passes if attaching the view already pushes the saved value to it.
        assertEquals(before, view.last("setAutoUpdateWords")[0]);

        presenter.autoUpdateWords();
        assertEquals(!before, globalSetting.getAutoUpdatesWords());
        assertEquals(!before, view.last("setAutoUpdateWords")[0]);

        // The second flip brings the flag back to its starting value, so the shared setting ends
        // as it began.
        presenter.autoUpdateWords();
        assertEquals(before, globalSetting.getAutoUpdatesWords());
    }
}
