/*
 * Tests the contacts screens of MainActivity under Robolectric, with a PhoneBook installed before
 * sign-up in each test to supply the device's contacts. start waits until the phone-book sync has
 * stored a given number either among the app's users or among its non-users. From there the tests
 * open the contacts list, the new-message list, the add-contact dialog and the group-chat screen
 * through toolbar and floating buttons. The helpers shown and row wait for a fragment's view or a
 * list row by its text before returning, so clicks and assertions act on views that exist. The
 * contacts presenter stays in the MvpFacade presenter store across tests, so stop removes and
 * destroys it after each test as well as logging out.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.jobs.ChatListJobsTest.fresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.MvpPresenter;
import com.nortetra.api.data.local.localresourse.models.ContactModel;
import com.nortetra.api.data.ui.models.UserUI;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.dialogs.addcontact.MainAddContactsDialog;
import com.nortetra.api.ui.screens.main.fragments.chat.ChatFragment;
import com.nortetra.api.ui.screens.main.fragments.contacts.ContactsFragment;
import com.nortetra.api.ui.screens.main.fragments.creategroupchat.CreateGroupChatFragment;
import com.nortetra.api.ui.screens.main.fragments.newmessage.NewMessageFragment;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 29–35: contacts, invitations, adding a contact and new chats. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /** Stops the broker; the contacts presenter is GLOBAL (kept for the process), so it goes as with the process. */
    @After
    public void stop() {
        JobSupport.logout();
        // remove gives null when no presenter was stored under this key, and onDestroy is called
        // only on one that was there.
        MvpPresenter<?> contacts = MvpFacade.getInstance().getPresenterStore().remove("contactsPresenter");
        if (contacts != null) contacts.onDestroy();
    }

    /** The logged-in start; waits for its phone-book sync to store this number as a user of the app or not. */
    static MainActivity start(String phone, boolean user) {
        MainActivity main = JobSupport.startMain();
        // With a phone, the wait ends once it appears among the stored app users (user true) or
        // among the non-app contacts (user false); with null phone the condition is true on its
        // first check, so start returns without waiting for the sync.
        JobSupport.await(() -> {
            // The inner JobSupport.await calls yield the lists the data manager returns, re-read
            // on each check.
            for (UserUI u : JobSupport.await(JobSupport.dataManager().getUsersFromContactList())) {
                if (user && u.getPhone().equals(phone)) return true;
            }
            for (ContactModel c : JobSupport.await(JobSupport.dataManager().getNotApplicationUsers())) {
                if (!user && c.getNumber().equals(phone)) return true;
            }
            return phone == null;
        });
        return main;
    }

    static <F extends Fragment> F shown(MainActivity main, Class<F> type) {
        // Both the tag and a created view are needed, because a fragment can be attached before
        // its view exists; the cast then checks the type.
        JobSupport.await(() -> main.getFragmentManager().findFragmentByTag(type.getName()) != null
                && main.getFragmentManager().findFragmentByTag(type.getName()).getView() != null);
        return type.cast(main.getFragmentManager().findFragmentByTag(type.getName()));
    }

    static void navigate(View screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, which is how the toolbar's navigation
        // button is reached; contacts relies on this opening ContactsFragment.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** The row of the list that shows this text, after waiting for it. */
    static View row(View screen, int list, String text) {
        RecyclerView rows = screen.findViewById(list);
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        JobSupport.await(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // The match is by contains on the row's texts, and a later matching child
                // overwrites an earlier one, so the last attached matching row is returned.
                if (JobSupport.texts(rows.getChildAt(i)).contains(text)) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View contacts(MainActivity main) {
        // The navigation button used is the toolbar inside the fragment container's current
        // screen.
        navigate(main.findViewById(R.id.frame_fragment_container));
        return shown(main, ContactsFragment.class).getView();
    }

    static String chatTitle(MainActivity main) {
        return ((TextView) shown(main, ChatFragment.class).getView().findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void job29_contactsOnTheAppThenPhoneContactsWithSearch() throws Exception {
        Account partner = JobSupport.partner(fresh("P"));
        String friend = fresh("Ann "), stranger = fresh("Bob ");
        // Only the friend's number belongs to an app account; the stranger's random number does
        // not.
        PhoneBook book = PhoneBook.install().add(friend, partner.phone).add(stranger, "+1" + JobSupport.randomNationalNumber());
        JobSupport.signUp();
        View screen = contacts(start(partner.phone, true));
        // Waiting for the stranger's row ensures both sections are filled before the order is
        // checked.
        row(screen, R.id.recycler_contacts, stranger);
        Context c = screen.getContext();
        // The joined texts must begin with the friend's name, the online label, the invite heading
        // and then the stranger, so app users come before the invite section.
        assertTrue(JobSupport.texts(screen.findViewById(R.id.recycler_contacts)).startsWith(friend + "\n"
                + c.getString(R.string.text_online) + "\n" + c.getString(R.string.text_invite_user) + "\n" + stranger + "\n"));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_search).getActionView();
        search.setIconified(false);
        // substring(4) drops "Bob ", leaving the random part, which must keep the stranger's row
        // and drop the friend's.
        search.setQuery(stranger.substring(4), false);
        JobSupport.await(() -> !JobSupport.texts(screen.findViewById(R.id.recycler_contacts)).contains(friend));
        assertTrue(JobSupport.texts(screen.findViewById(R.id.recycler_contacts)).contains(stranger));
    }

    @Test
    public void job30_pullToRefreshAsksForTheContactsPermissionThenSyncs() throws Exception {
        PhoneBook book = PhoneBook.install();
        Account me = JobSupport.signUp();
        // start with null phone does not wait for a sync, and the contacts are added to the book
        // only afterwards.
        MainActivity main = start(null, false);
        Account partner = JobSupport.partner(fresh("P"));
        String friend = fresh("Ann "), stranger = fresh("Bob "), number = "+1" + JobSupport.randomNationalNumber();
        book.add(friend, partner.phone).add(stranger, number);
        contacts(main);
        ContactsFragment screen = shown(main, ContactsFragment.class);
        screen.onRefresh();
        // Without the permission, a refresh must ask for READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the permission is granted, the same refresh syncs, so both new contacts appear.
        screen.onRefresh();
        row(screen.getView(), R.id.recycler_contacts, friend);
        row(screen.getView(), R.id.recycler_contacts, stranger);
        // The sync also reaches the server: the user's contact list holds the partner's profile
        // id.
        assertTrue(me.rest("GET", "contact/get_contacts/", null).contains(partner.profileId));
        // both numbers are saved again under other names: the next sync shows them in their rows
        String renamed = fresh("Amy "), renamedStranger = fresh("Ben ");
        book.add(renamed, partner.phone).add(renamedStranger, number);
        screen.onRefresh();
        row(screen.getView(), R.id.recycler_contacts, renamed);
        row(screen.getView(), R.id.recycler_contacts, renamedStranger);
    }

    @Test
    public void job31_tappingAContactOpensTheChatWithThem() throws Exception {
        Account partner = JobSupport.partner(fresh("P"));
        String friend = fresh("Ann ");
        PhoneBook.install().add(friend, partner.phone);
        Account me = JobSupport.signUp();
        MainActivity main = start(partner.phone, true);
        row(contacts(main), R.id.recycler_contacts, friend).performClick();
        // Tapping an app user opens their chat, whose title is the partner's name.
        assertEquals(partner.name, chatTitle(main));
        String chats = me.rest("GET", "chat/get_chats/", null);
        // The server's chat list must hold a dialog chat with the partner.
        assertTrue(chats, chats.contains("\"dialog_chat\"") && chats.contains(partner.profileId));
    }

    @Test
    public void job32_tappingAPhoneContactInvitesThemBySms() throws Exception {
        String stranger = fresh("Bob "), number = "+1" + JobSupport.randomNationalNumber();
        PhoneBook.install().add(stranger, number);
        JobSupport.signUp();
        MainActivity main = start(number, false);
        row(contacts(main), R.id.recycler_contacts, stranger).performClick();
        // A phone contact gets an SMSTO intent addressed to their number, with the invite message
        // as sms_body.
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + number, sms.getDataString());
        assertEquals(main.getString(R.string.text_invite_message), sms.getStringExtra("sms_body"));
    }

    @Test
    public void job33_addContactDialogChecksTheNumberThenSavesTheUserOrANamedNumber() throws Exception {
        Account partner = JobSupport.partner(fresh("P"));
        PhoneBook book = PhoneBook.install();
        JobSupport.signUp();
        View contacts = contacts(start(null, false));
        MainActivity main = (MainActivity) contacts.getContext();
        // WRITE_CONTACTS is granted so the dialog can save into the phone book.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        contacts.findViewById(R.id.fab_add_contact).performClick();
        View pages = shown(main, MainAddContactsDialog.class).getView();
        pages.findViewById(R.id.linear_bottom_first).performClick();
        // Pressing the first page's button with an empty number sets the check error on the phone
        // field.
        assertEquals(main.getString(R.string.check), ((TextInputLayout) pages.findViewById(R.id.textInputLayout_phone)).getError().toString());

        ((TextView) pages.findViewById(R.id.pager_phone_edit)).setText(partner.phone);
        pages.findViewById(R.id.linear_bottom_first).performClick();
        // The existing user's name view appears only after the number lookup, so the wait checks
        // that it exists before reading its text.
        JobSupport.await(() -> pages.findViewById(R.id.exist_user_name) != null
                && partner.name.equals(((TextView) pages.findViewById(R.id.exist_user_name)).getText().toString()));
        pages.findViewById(R.id.linear_bottom_third).performClick();
        assertEquals(main.getString(R.string.add_user_success), JobSupport.toast());
        // Saving the existing user writes their account name into the phone book under their
        // number.
        assertEquals(Arrays.asList(partner.name), book.names(partner.phone));
        // Idling runs pending main-thread work before the dialog is opened again.
        JobSupport.idle();

        String number = "+1" + JobSupport.randomNationalNumber(), first = fresh("Cy");
        contacts.findViewById(R.id.fab_add_contact).performClick();
        View again = shown(main, MainAddContactsDialog.class).getView();
        ((TextView) again.findViewById(R.id.pager_phone_edit)).setText(number);
        again.findViewById(R.id.linear_bottom_first).performClick();
        // A number with no app account leads to the name page, whose fields exist only once it is
        // shown.
        JobSupport.await(() -> again.findViewById(R.id.pager_name_edit) != null);
        ((TextView) again.findViewById(R.id.pager_name_edit)).setText(first);
        ((TextView) again.findViewById(R.id.pager_second_name_edit)).setText("Doe");
        JobSupport.idle();
        again.findViewById(R.id.linear_bottom_second).performClick();
        // The saved name is the first name and the second name joined by a space, e.g. a first
        // name "Cy4a1b2c" with "Doe" gives "Cy4a1b2c Doe".
        assertEquals(Arrays.asList(first + " Doe"), book.names(number));
    }

    @Test
    public void job34_newMessageListOpensTheChatWithTheTappedContact() throws Exception {
        Account partner = JobSupport.partner(fresh("P"));
        String friend = fresh("Ann ");
        PhoneBook book = PhoneBook.install().add(friend, partner.phone);
        JobSupport.signUp();
        MainActivity main = start(partner.phone, true);
        main.findViewById(R.id.fab_add_chat).performClick();
        View screen = shown(main, NewMessageFragment.class).getView();
        row(screen, R.id.recycler_contacts, friend);
        // the number is saved again under another name: a pull to refresh shows it in the row
        String renamed = fresh("Amy ");
        book.add(renamed, partner.phone);
        // Swiping the refresh layout re-reads the phone book, so the row shows the renamed
        // contact, which is then tapped.
        JobSupport.swipe(screen.findViewById(R.id.swipe_update_contacts));
        row(screen, R.id.recycler_contacts, renamed).performClick();
        // The chat opened from the new-message list is titled with the partner's name.
        assertEquals(partner.name, chatTitle(main));
    }

    @Test
    public void job35_groupChatNeedsMembersThenIsMadeWithTheTickedOnes() throws Exception {
        Account partner = JobSupport.partner(fresh("P"));
        String friend = fresh("Ann "), group = fresh("Club ");
        PhoneBook.install().add(friend, partner.phone);
        JobSupport.signUp();
        MainActivity main = start(partner.phone, true);
        main.findViewById(R.id.fab_add_chat).performClick();
        // The create-chat entry is itself a row of the new-message list, found by its label.
        row(shown(main, NewMessageFragment.class).getView(), R.id.recycler_contacts, main.getString(R.string.text_create_chat)).performClick();
        View screen = shown(main, CreateGroupChatFragment.class).getView();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_create, 0);
        // Creating with no one ticked is refused with a toast.
        assertEquals(main.getString(R.string.err_create_chat_without_members), JobSupport.toast());

        // Tapping the friend's row ticks them as a member before the chat name is typed.
        row(screen, R.id.recycler_contacts, friend).performClick();
        ((TextView) screen.findViewById(R.id.edt_chatname)).setText(group);
        toolbar.getMenu().performIdentifierAction(R.id.action_create, 0);
        // With a member and a name, the new chat opens under the group's name.
        assertEquals(group, chatTitle(main));
        // The partner's own chat list holds the group, so the member was added on the server.
        assertTrue(partner.rest("GET", "chat/get_chats/", null).contains(group));
    }
}
