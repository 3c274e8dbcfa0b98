/*
 * Checks LoginPresenter against a LoginView that records its calls. One test covers the length
 * check on the national number, which must fail before any request. The other, with the stub REST
 * servers running, covers the country list and an SMS id for a random number. waitFor lets the
 * main looper deliver results posted from background work.
 */
package com.nortetra.api.ui.screens.login.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import com.nortetra.api.R;
import com.nortetra.api.data.ui.models.CountryUI;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15 and 16: the country list and the SMS code request of the phone-number screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** Records what the presenter tells the screen. */
    static class Screen implements LoginView {
        final List<String> errors = new ArrayList<>();
        /**
         * ORed in, so a single showProgress(true) stays recorded whatever follows.
         */
        boolean progressShown;
        List<CountryUI> countries;
        String countryName;
        String smsId;
        String smsPhone;

        @Override public void showProgress(boolean show, String msg) { progressShown |= show; }
        @Override public void onError(String err) { errors.add(err); }
        @Override public void getAllCounties(List<CountryUI> countriesUI, String countryCode) { countries = countriesUI; }
        @Override public void onChangeCountryInfo(String countryName, String phoneCode, String countryFlag) { this.countryName = countryName; }
        @Override public void onSuccessRequestSms(String smsId, String phoneCode, String phoneNumber) {
            this.smsId = smsId;
            smsPhone = phoneNumber;
        }
    }

    @Test
    public void job16_phoneOutsideTheLengthRuleIsRefusedBeforeAnyRequest() {
        // The preselected country has dial code +7, whose one digit sets the long limit below.
        LoginPresenter presenter = new LoginPresenter(new CountryUI("1", "Russia", "+7", "RU", null));
        Screen screen = new Screen();
        presenter.attachView(screen);
        Resources res = presenter.resources;

        // Three digits fall under the minimum, which the message formats as 4.
        presenter.requestSms("123");
        // E.164: 15 digits less the one of "+7" leaves 14 for the number itself.
        presenter.requestSms("123456789012345");

        assertEquals(String.format(res.getString(R.string.err_phone_length_short), 4), screen.errors.get(0));
        assertEquals(String.format(res.getString(R.string.err_phone_length_long), 14), screen.errors.get(1));
        // Neither number may show progress or yield an SMS id, so both are refused before any
        // request.
        assertFalse(screen.progressShown);
        assertNull(screen.smsId);
    }

    /** Needs the servers of stubs/ (the REST API). */
    @Test
    public void job15_16_countryFromTheServerListThenSmsIdForTheNumber() {
        LoginPresenter presenter = new LoginPresenter(new CountryUI("1", "Russia", "+7", "RU", null));
        Screen screen = new Screen();
        presenter.attachView(screen);

        presenter.getAllCountries();
        // Either outcome ends the wait, so a server error fails on the next assertion, with the
        // messages as its text, rather than as a timeout.
        waitFor(() -> screen.countries != null || !screen.errors.isEmpty());
        assertTrue(screen.errors.toString(), screen.errors.isEmpty());
        assertFalse(screen.countries.isEmpty());
        // The last country of the server list is picked, and the screen must then show its name.
        CountryUI picked = screen.countries.get(screen.countries.size() - 1);
        presenter.getSelectedCountry(picked);
        assertEquals(picked.getName(), screen.countryName);

        // A 9-digit number from 900000000 to 999999998; a random value of 0.5, for example, adds
        // 49999999 and gives 949999999.
        String phone = String.valueOf(900000000L + (long) (Math.random() * 99999999L));
        // The surrounding spaces must be dropped: the screen is expected to receive the bare
        // number.
        presenter.requestSms(" " + phone + " ");
        waitFor(() -> screen.smsId != null || !screen.errors.isEmpty());
        assertTrue(screen.errors.toString(), screen.errors.isEmpty());
        assertNotNull(screen.smsId);
        assertFalse(screen.smsId.isEmpty());
        assertEquals(phone, screen.smsPhone);
        presenter.onDestroy();
    }

    interface Condition { boolean met(); }

    /** Runs the main looper until the condition holds or 20 s have passed. */
    static void waitFor(Condition condition) {
        // When the 20 s deadline passes, waitFor returns without failing and leaves the reporting
        // to the caller's assertions.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            // Each round runs what was posted to the main looper, then sleeps 20 ms for background
            // threads; an interrupt becomes an AssertionError.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
