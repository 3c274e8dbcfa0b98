/*
 * Walks the sign-up screens as a user would, using JobSupport helpers to launch the welcome
 * screen, follow each started activity and wait. Each test reaches LoginActivity through openLogin
 * and then checks one step: the permission request and its answers, the country picker surviving a
 * restore and a rotation, the SMS code request, or the account created from the code. job16 and
 * job17 take a random national number and the SMS code sent to it from JobSupport.
 */
package com.nortetra.api.ui.screens.login.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.ui.screens.login.activities.pickcountry.PickCountryActivity;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 14–17: the sign-up screens from the welcome screen's Start: permissions, country, SMS code, account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The order is relied on: job14 compares it with the requested order and indexes the result
     * arrays by it, with RECEIVE_SMS last.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS};

    /** The first start up to the phone-number screen: licence ticked, Start pressed. */
    private static LoginActivity openLogin(boolean permissionsGranted) {
        JobSupport.logout();
        // Left ungranted for job14, so the screen records a permission request that test can read.
        if (permissionsGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = JobSupport.launch();
        welcome.findViewById(R.id.check_license).performClick();
        welcome.findViewById(R.id.button_start).performClick();
        LoginActivity login = JobSupport.next(welcome);
        JobSupport.idle();
        return login;
    }

    /**
     * Idles first, then returns the texts of the whole window as one string, which job16 matches
     * from its start and prints when the match fails.
     */
    private static String screen(LoginActivity login) {
        JobSupport.idle();
        return JobSupport.texts(login.getWindow().getDecorView());
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /** Types the number and presses Next; the national number typed. */
    private static void requestSms(LoginActivity login, String national) {
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(national);
        login.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void job14_signUpAsksForItsPermissionsAndClosesWhenOneOtherThanSmsIsDenied() {
        LoginActivity login = openLogin(false);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(LoginActivity.Companion.getREQUEST_READ_STATE(), request.requestCode);
        assertEquals(String.join(",", PERMISSIONS), String.join(",", request.requestedPermissions));

        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // Only RECEIVE_SMS, at index 4, is denied here and the screen must stay; denying
        // READ_CONTACTS at index 1 below must close it.
        login.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{granted, granted, granted, granted, denied});
        assertFalse(login.isFinishing());
        login.onRequestPermissionsResult(request.requestCode, PERMISSIONS, new int[]{granted, denied, granted, granted, granted});
        assertTrue(login.isFinishing());
    }

    @Test
    public void job15_searchedCountryIsChosenForTheNumber() {
        LoginActivity login = openLogin(true);
        login.findViewById(R.id.relative_pick_country).performClick();
        PickCountryActivity left = JobSupport.next(login);
        JobSupport.idle();
        // the user switches to another app and back: Android reclaimed the picker meanwhile and restores it
        Bundle saved = new Bundle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(left);
        instrumentation.callActivityOnStop(left);
        instrumentation.callActivityOnSaveInstanceState(left, saved);
        instrumentation.callActivityOnDestroy(left);
        ActivityController<PickCountryActivity> restored = Robolectric.buildActivity(PickCountryActivity.class, left.getIntent()).setup(saved);
        JobSupport.idle();
        // The restored list must still hold its rows, one of them reading United States with +1 on
        // the next line.
        assertTrue(JobSupport.texts(restored.get().findViewById(R.id.recycler_country)).contains("United States\n+1\n"));
        // the phone is turned: the rows are the new screen's, each keeping its measured width on the arc
        PickCountryActivity picker = restored.recreate().get();
        JobSupport.idle();
        RecyclerView rows = picker.findViewById(R.id.recycler_country);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertSame(picker, rows.getChildAt(i).getContext());
            assertEquals(rows.getChildAt(i).getMeasuredWidth(), rows.getChildAt(i).getWidth());
        }

        picker.findViewById(R.id.img_search).performClick();
        ((EditText) picker.findViewById(R.id.edt_search)).setText("germ");
        // Advancing the looper clock by one second runs the work the search delayed until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list scrolls to the match
        picker.findViewById(R.id.img_search).performClick(); // the search is closed, the match stays
        JobSupport.idle();
        picker.findViewById(R.id.linear_country).performClick();
        assertTrue(picker.isFinishing());
        // The result reaches login with the picker's own intent, which came from left and so is
        // the one login started, together with the code and data the picker set before finishing.
        shadowOf(login).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the picker's scene transition left the login views hidden (a device shows them again on return): their texts
        assertEquals("Germany +49", text(login, R.id.txt_county_name) + " " + text(login, R.id.txt_dialing_code));
    }

    @Test
    public void job16_smsCodeIsSentForTheNumberTyped() {
        LoginActivity login = openLogin(true);
        requestSms(login, "12");
        // For "12" the toast must be the short-length message formatted with 4.
        assertEquals(String.format(login.getString(R.string.err_phone_length_short), 4), JobSupport.toast());

        String national = JobSupport.randomNationalNumber();
        requestSms(login, national);
        // The test treats the appearance of the PIN field as the request having succeeded.
        JobSupport.await(() -> login.findViewById(R.id.edt_pin_entry) != null);

        // No country was picked, so the +1 shown is the one the screen starts with; the code is
        // looked up with no space between dial code and number.
        assertTrue(screen(login), screen(login).startsWith("+1 " + national + "\n"));
        assertNotNull(JobSupport.smsCode("+1" + national));
    }

    @Test
    public void job17_smsCodeCreatesTheDeviceAccount() throws Exception {
        LoginActivity login = openLogin(true);
        String national = JobSupport.randomNationalNumber();
        requestSms(login, national);
        JobSupport.await(() -> login.findViewById(R.id.edt_pin_entry) != null);
        EditText pin = login.findViewById(R.id.edt_pin_entry);
        // Two digits must be refused with the length message formatted with 4 before any code is
        // tried.
        pin.setText("12");
        login.findViewById(R.id.btn_next).performClick();
        assertEquals(String.format(login.getString(R.string.err_pin_code_length_wrong), 4), JobSupport.toast());

        // No Next click follows: the test expects typing the full code to open the profile screen.
        pin.setText(JobSupport.smsCode("+1" + national));
        ProfileActivity profile = JobSupport.next(login);

        // the account is saved where the app reads it: its credentials get tokens, its broker settings log in
        GlobalSetting settings = JobSupport.globalSetting();
        assertNotNull(settings.getAccessToken());
        assertEquals("+1" + national, JobSupport.await(JobSupport.dataManager().getMyProfile()).getPhone());
        JobSupport.current().broker().getConnection().close();
        assertTrue(settings.getRedisUrl().startsWith("redis://"));
        assertFalse(profile.isFinishing());
    }
}
