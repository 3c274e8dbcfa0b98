/*
 * Runs under Robolectric with a plain Application, so the app's own App class and its setup are
 * not used. One test inflates the welcome layout under the app theme and checks that its ids
 * resolve to the widget types the activity expects. The other checks that each settings array
 * whose entries are resource names matches its display array in length, and that every named raw
 * or drawable resource exists.
 */
package com.nortetra.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatButton;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher's layout (jobs 11, 13) and the settings arrays whose values name resources (jobs 5, 80, 81). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void welcomeLayoutInflatesWithAppTheme() {
        // The plain Application context carries no app theme, so the layout's theme attributes are
        // resolved through this wrapper as they would be inside the activity.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // A null parent is enough here: only the view tree and its ids are checked, not the root's
        // layout params.
        View root = LayoutInflater.from(themed).inflate(R.layout.activity_welcome, null);
        // WelcomeActivity casts these to exactly these types.
        assertTrue(root.findViewById(R.id.button_start) instanceof AppCompatButton);
        assertTrue(root.findViewById(R.id.txt_header_license) instanceof TextView);
        assertTrue(root.findViewById(R.id.check_license) instanceof CheckBox);
        // The start button must show a label that was actually resolved from resources, not an
        // empty string.
        assertTrue(((TextView) root.findViewById(R.id.button_start)).getText().length() > 0);
    }

    @Test
    public void settingValuesNameRealResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        String[] sounds = res.getStringArray(R.array.correspondence_sounds);
        // Equal lengths keep any index that is valid in the display array valid in the value array
        // as well.
        assertEquals(res.getStringArray(R.array.sounds).length, sounds.length);
        // GlobalSetting's default sound is element [4]; SoundHelper plays <prefix>_receive|_send|_typ by name.
        assertTrue(sounds.length >= 5);
        for (String prefix : sounds) {
            for (String suffix : new String[] {"_receive", "_send", "_typ"}) {
                // getIdentifier returns 0 when no resource of that name and type exists; the
                // message names the missing one. For example, a prefix "x" needs raw resources
                // x_receive, x_send and x_typ.
                assertNotEquals(prefix + suffix, 0, res.getIdentifier(prefix + suffix, "raw", pkg));
            }
        }
        String[] wallpapers = res.getStringArray(R.array.correspondence_wallpapers);
        assertEquals(res.getStringArray(R.array.wallpapers).length, wallpapers.length);
        // WallpapersAdapter drops the four-character extension and looks the drawable up by name.
        for (String tag : wallpapers) {
            // For a tag "abc.jpg" the lookup is the drawable "abc". A tag shorter than four
            // characters would make substring throw here.
            assertNotEquals(tag, 0, res.getIdentifier(tag.substring(0, tag.length() - 4), "drawable", pkg));
        }
        // Languages are only compared by count; their values are not looked up as resources.
        assertEquals(res.getStringArray(R.array.languages).length,
                res.getStringArray(R.array.correspondence_languages).length);
    }
}
