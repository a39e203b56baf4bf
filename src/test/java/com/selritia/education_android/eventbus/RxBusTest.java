package com.selritia.education_android.eventbus;

import com.selritia.education_android.eventbus.event.LevelHolder;
import com.selritia.education_android.eventbus.event.PageState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class RxBusTest {

    /** A subclass of an event type, as a poster may use. */
    static class SubLevelHolder extends LevelHolder {
    }

    @Test
    public void subscriberOfSuperclassReceivesSubclassEventsOnly() {
        List<LevelHolder> received = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().toObservable(LevelHolder.class)
                .subscribe(new RxBusSubscriber<LevelHolder>() {
                    @Override
                    protected void handleEvent(LevelHolder event) {
                        received.add(event);
                    }
                });
        SubLevelHolder event = new SubLevelHolder();
        event.setLevel(1);
        RxBus.getInstance().post(event);
        RxBus.getInstance().post(new PageState());
        subscription.unsubscribe();

        assertEquals(1, received.size());
        assertSame(event, received.get(0));
    }
}
