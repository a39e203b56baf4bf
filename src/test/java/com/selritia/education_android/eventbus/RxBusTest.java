/*
 * Checks that a subscription to the singleton RxBus for one event type receives events of that
 * type and its subclasses, and nothing of other types.
 */
package com.selritia.education_android.eventbus;

import com.selritia.education_android.eventbus.event.CardButtonEvent;
import com.selritia.education_android.eventbus.event.MainPageEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class RxBusTest {

    /** A subclass of an event type, as a poster may use. */
    static class SubMainPageEvent extends MainPageEvent {
    }

    /**
     * Posts one subclass event and one unrelated CardButtonEvent; only the first may reach the
     * list, and it must arrive as the same instance.
     */
    @Test
    public void subscriberOfSuperclassReceivesSubclassEventsOnly() {
        List<MainPageEvent> received = new ArrayList<>();
        // The subscriber sees only what arrives between here and unsubscribe.
        Subscription subscription = RxBus.getInstance().toObservable(MainPageEvent.class)
                .subscribe(new RxBusSubscriber<MainPageEvent>() {
                    @Override
                    protected void handleEvent(MainPageEvent event) {
                        received.add(event);
                    }
                });
        SubMainPageEvent event = new SubMainPageEvent();
        event.setPage(1);
        RxBus.getInstance().post(event);
        // CardButtonEvent is not a MainPageEvent, so this post must not add to the list.
        RxBus.getInstance().post(new CardButtonEvent());
        // Unsubscribing before the asserts keeps this subscription on the shared singleton bus
        // from receiving events posted by later tests.
        subscription.unsubscribe();

        assertEquals(1, received.size());
        assertSame(event, received.get(0));
    }
}
