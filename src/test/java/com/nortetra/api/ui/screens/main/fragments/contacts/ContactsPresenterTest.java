/*
 * Checks the invitation built for a phone number: an ACTION_SENDTO intent whose data is an smsto:
 * URI with the number exactly as given, and whose sms_body extra holds some text.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inviting a phone contact who does not use the app (job 32). */
@RunWith(RobolectricTestRunner.class)
public class ContactsPresenterTest {

    @Test
    public void invitationIsAnSmsToTheContactsNumber() {
        Intent intent = new ContactsPresenter().invitePeople("+15550001");

        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:+15550001", intent.getDataString());
        assertFalse(intent.getStringExtra("sms_body").isEmpty());
    }
}
