package com.nortetra.api.rxbus;

import static org.junit.Assert.assertEquals;

import com.nortetra.api.rxbus.events.AddContactsEvent;
import com.nortetra.api.rxbus.events.LogoutEvent;
import com.nortetra.api.rxbus.events.PurchasedUpdateEvent;
import io.reactivex.observers.TestObserver;
import org.junit.Test;

/** The bus the forced logout (job 2), the purchases (71-74) and the add-contact dialog rest on. */
public class RxEventBusTest {

    @Test
    public void deliversOnlyTheFilteredTypeToThoseSubscribed() {
        RxEventBus bus = new RxEventBus();
        bus.post(new LogoutEvent()); // nobody listens yet: not kept for later

        TestObserver<AddContactsEvent> contacts = bus.filteredObservable(AddContactsEvent.class).test();
        TestObserver<LogoutEvent> logout = bus.filteredObservable(LogoutEvent.class).test();
        bus.post(new AddContactsEvent(3));
        bus.post(new PurchasedUpdateEvent());
        bus.post(new LogoutEvent());

        contacts.assertValueCount(1);
        assertEquals(3, contacts.values().get(0).getEvent());
        logout.assertValueCount(1);
    }
}
