/*
 * Boots the application under Robolectric from a signed-out state and checks what App.onCreate set
 * up: a data manager, the default font, and the language taken from the device locale. It then
 * launches the welcome activity and expects it to stay open without starting another.
 */
package com.nortetra.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeView$$State;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/** Job 1: App from the manifest runs onCreate to its end, and its launcher shows the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void job01_appStartsAndTheLauncherShowsTheWelcomeScreen() {
        // Starts signed out, so the result does not depend on state an earlier test left behind.
        JobSupport.logout();
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(app.getDataManager());
        assertEquals("fonts/SF-Regular.ttf", CalligraphyConfig.get().getFontPath());
        assertEquals(JobSupport.globalSetting().getCurrentLanguage(), Locale.getDefault().getLanguage());

        WelcomeActivity welcome = JobSupport.launch();

        assertTrue(welcome.welcomePresenter.getViewState() instanceof WelcomeView$$State);
        // The expected string lists the screen's texts one per line, so changing any of them on
        // the welcome screen means changing this line too.
        assertEquals("Nortetra\nI accept the license agreement\nStart\n", JobSupport.texts(welcome.getWindow().getDecorView()));
        JobSupport.idle();
        assertFalse(welcome.isFinishing());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
