/*
 * Checks SmsPresenter through a screen that records its callbacks. A code of the wrong length must
 * be refused before any request. A code the server rejects must leave the saved profile id
 * unchanged and the back button enabled again. The second test polls the main looper the way
 * LoginPresenterTest.waitFor does.
 */
package com.nortetra.api.ui.screens.login.fragments.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.nortetra.api.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the SMS code creates the device account only when it is right. */
@RunWith(RobolectricTestRunner.class)
public class SmsPresenterTest {

    /** Records what the presenter tells the screen. */
    static class Screen implements SmsView {
        final List<String> errors = new ArrayList<>();
        /**
         * Keeps every enableButtonBack call in order, so a test can see the button disabled during
         * a request and restored after it.
         */
        final List<Boolean> backEnabled = new ArrayList<>();
        final List<Integer> timer = new ArrayList<>();
        String phone;
        boolean created;

        @Override public void showProgress(boolean show, String msg) { }
        @Override public void onError(String err) { errors.add(err); }
        @Override public void onShowPhoneNumber(String phoneNumber) { phone = phoneNumber; }
        @Override public void onResendTimer(int time) { timer.add(time); }
        @Override public void enableButtonBack(boolean enable) { backEnabled.add(enable); }
        @Override public void onSuccessUserCreated() { created = true; }
    }

    @Test
    public void codeOfWrongLengthIsRefusedWithoutARequest() {
        SmsPresenter presenter = new SmsPresenter("sms-1", "9991234567", "+7");
        Screen screen = new Screen();
        presenter.attachView(screen);
        // attachView alone must show the dial code and the number joined by a space and start the
        // resend timer at 60.
        assertEquals("+7 9991234567", screen.phone);
        assertEquals(Integer.valueOf(60), screen.timer.get(0));

        presenter.createUser("123");

        assertEquals(String.format(presenter.resources.getString(R.string.err_pin_code_length_wrong), 4),
                screen.errors.get(0));
        // No enableButtonBack call at all means no request was started for the three-digit code.
        assertTrue(screen.backEnabled.isEmpty());
        assertFalse(screen.created);
        presenter.onDestroy();
    }

    /** A code the server doesn't accept (here for an SMS id it never gave) leaves no account behind. */
    @Test
    public void rejectedCodeGivesBackTheBackButtonAndSavesNothing() {
        // nanoTime gives an SMS id the server cannot have issued, so even a code of the right
        // length is rejected.
        SmsPresenter presenter = new SmsPresenter("no-such-sms-" + System.nanoTime(), "9991234567", "+7");
        Screen screen = new Screen();
        presenter.attachView(screen);
        String profileBefore = presenter.globalSetting.getProfileId();

        presenter.createUser("0000");
        // Polls for up to 20 s until an error or a success is recorded, idling the main looper so
        // the presenter's callbacks arrive.
        long end = System.currentTimeMillis() + 20_000;
        while (screen.errors.isEmpty() && !screen.created && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        assertFalse(screen.created);
        assertEquals(presenter.resources.getString(R.string.err_error), screen.errors.get(0));
        assertEquals(Arrays.asList(false, true), screen.backEnabled);
        // Objects.equals also passes when the profile id was null both before and after.
        assertTrue(Objects.equals(profileBefore, presenter.globalSetting.getProfileId()));
        presenter.onDestroy();
    }
}
