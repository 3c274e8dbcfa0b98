/*
 * Drives the add-contact presenter with a phone number that belongs to no user, then with a
 * send-message request and a hide request, and records the event codes it posts on the shared
 * event bus. The subscription is made before the view is attached, so no event is missed, and it
 * is disposed before the check.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact;

import static org.junit.Assert.assertEquals;

import com.nortetra.api.rxbus.events.AddContactsEvent;
import com.nortetra.api.ui.screens.main.ViewRecorder;
import io.reactivex.disposables.Disposable;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages of the add-contact dialog (job 33). */
@RunWith(RobolectricTestRunner.class)
public class AddContactsPresenterTest {

    @Test
    public void numberOfNoUserLeadsToTheNamePageAndTheDialogCloses() {
        AddContactsPresenter presenter = new AddContactsPresenter();
        List<Integer> events = new CopyOnWriteArrayList<>();
        Disposable d = presenter.getRxEventBus().filteredObservable(AddContactsEvent.class)
                .subscribe(e -> events.add(e.getEvent()));
        presenter.attachView(new ViewRecorder().view(AddContactView.class));

        // nextInt(8_999_999) gives 0 to 8_999_998, so the seven digits after +1555 run from
        // 1000000 to 9999998, and each run is unlikely to hit a number that is in use.
        presenter.onEnterPhoneNumber("+1555" + (1_000_000 + new Random().nextInt(8_999_999)));
        // The first event comes from background work through the main looper, so the test has to
        // wait for it.
        ViewRecorder.await(() -> !events.isEmpty());
        // no user was found, so "send message" closes the dialog
        presenter.onSendMessage();
        presenter.onHideDialog();
        // Waits for all three codes; the order asserted below is the order of posting.
        ViewRecorder.await(() -> events.size() == 3);
        d.dispose();

        assertEquals(Arrays.asList(2, 3, 1), events);
    }
}
