/*
 * Drives the launcher activity under Robolectric through the JobSupport helpers. Signed in, the
 * welcome screen finishes and the chat list shows. A shared image enters through the welcome
 * activity and ends in the main screen's share dialog. The licence link refuses to open without a
 * network and otherwise loads the terms. The start button needs the licence checkbox before it
 * opens the login screen. Each test first sets the sign-in state with signUp or logout, because
 * the start route depends on it.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.ui.screens.login.activities.login.LoginActivity;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.dialogs.license.LicenseDialog;
import com.nortetra.api.ui.screens.main.dialogs.sharemessage.ShareMessageDialog;
import com.nortetra.api.ui.screens.main.fragments.chatlist.ChatListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11–13: the launcher routes the start, shows the licence and starts the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void job11_loggedInStartGoesOnToTheChatList() {
        JobSupport.signUp();
        WelcomeActivity welcome = JobSupport.launch();
        MainActivity main = JobSupport.next(welcome);
        JobSupport.idle();

        // The welcome screen only routes onward, so once the main screen has started it must be
        // finishing.
        assertTrue(welcome.isFinishing());
        assertTrue(main.getFragmentManager().findFragmentByTag(ChatListFragment.class.getName()).isVisible());
        // The expected prefix puts the toolbar title first and the empty-list message second among
        // the texts read from the window.
        assertTrue(JobSupport.texts(main.getWindow().getDecorView()).startsWith("Chats\nNo conversations yet\n"));
    }

    @Test
    public void job11_sharedImageOpensTheMainScreenWithTheMedia() {
        JobSupport.signUp();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/DCIM/shared.png"));
        // Resolving the intent against the manifest proves that an ACTION_SEND of image/png is
        // delivered to WelcomeActivity, so a share enters through the launcher.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(WelcomeActivity.class.getName(), handler.activityInfo.name);
        MainActivity main = JobSupport.next(Robolectric.buildActivity(WelcomeActivity.class, share).setup().get());
        // The dialog is added later, so the test waits for it, then idles the main looper before
        // reading its views.
        JobSupport.await(() -> main.getFragmentManager().findFragmentByTag(ShareMessageDialog.class.getName()) != null);

        ShareMessageDialog dialog = (ShareMessageDialog) main.getFragmentManager().findFragmentByTag(ShareMessageDialog.class.getName());
        JobSupport.idle();
        assertEquals(main.getString(R.string.text_send_message),
                ((TextView) dialog.getView().findViewById(R.id.text_toolbar_info)).getText().toString());
    }

    @Test
    public void job12_licenceLinkShowsTheServersTermsAndNeedsTheNetwork() {
        JobSupport.logout();
        WelcomeActivity welcome = JobSupport.launch();
        ConnectivityManager network = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored below; a null active network makes
        // the app treat the device as offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        welcome.findViewById(R.id.txt_header_license).performClick();
        assertEquals(welcome.getString(R.string.check_internet), JobSupport.toast());
        // Offline, a toast is shown and no licence dialog is added.
        assertNull(welcome.getFragmentManager().findFragmentByTag(LicenseDialog.class.getName()));

        shadowOf(network).setActiveNetworkInfo(online);
        welcome.findViewById(R.id.txt_header_license).performClick();
        JobSupport.idle();
        LicenseDialog dialog = (LicenseDialog) welcome.getFragmentManager().findFragmentByTag(LicenseDialog.class.getName());
        TextView text = dialog.getView().findViewById(R.id.txt_license);
        // The terms text arrives after the dialog is shown, so the test waits until it is
        // non-empty; the assertion message shows the actual text if the prefix does not match.
        JobSupport.await(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Terms of use\n"));
    }

    @Test
    public void job13_acceptedLicenceStartsTheSignUpInTheDetectedCountry() {
        JobSupport.logout();
        WelcomeActivity welcome = JobSupport.launch();
        welcome.findViewById(R.id.button_start).performClick();
        // Without the checkbox the start button only shows the accept prompt.
        assertEquals(welcome.getString(R.string.text_accept), JobSupport.toast());
        JobSupport.idle();
        // Checked after idling, so a start posted later would still be seen.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        welcome.findViewById(R.id.check_license).performClick();
        welcome.findViewById(R.id.button_start).performClick();
        LoginActivity login = JobSupport.next(welcome);
        JobSupport.idle();

        // The first two texts are the preselected country and its dialling code, here United
        // States and +1 as detected in the test environment.
        assertTrue(JobSupport.texts(login.getWindow().getDecorView()).startsWith("United States\n+1\n"));
    }
}
