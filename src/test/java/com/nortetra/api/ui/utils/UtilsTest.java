/*
 * Tests two Utils helpers. A user counts as online only when the last-seen date is less than 60
 * seconds before the server time, given either as milliseconds or as a Date, and a null last-seen
 * date means offline. Initials come from the first letters of the words in a name.
 */
package com.nortetra.api.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The online rule of the contact lists (jobs 29, 35) and the avatar initials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void onlineOnlyWithinAMinuteOfServerTime() {
        long server = System.currentTimeMillis();
        assertTrue(Utils.INSTANCE.isOnline(new Date(server - 59_000), server));
        // Exactly 60 000 ms ago already counts as offline, so the bound is strict.
        assertFalse(Utils.INSTANCE.isOnline(new Date(server - 60_000), new Date(server)));
        assertFalse(Utils.INSTANCE.isOnline(null, server));
    }

    @Test
    public void initialsOfFirstTwoNames() {
        // The hyphen does not split a word, so "Mary-Ann" gives only M; the outer spaces are
        // ignored.
        assertEquals("MS", Utils.INSTANCE.getInitialLetter(" Mary-Ann Smith "));
        assertEquals("J", Utils.INSTANCE.getInitialLetter("John"));
        // A blank name yields an empty string rather than failing.
        assertEquals("", Utils.INSTANCE.getInitialLetter("  "));
    }
}
