/*
 * Provides one process-wide event bus. post pushes any object into a serialized publish subject,
 * so posts from several threads reach subscribers one at a time. toObservable narrows that stream
 * to one class. Subscribers get only events posted after they subscribe.
 */
package com.selritia.education_android.eventbus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

public class RxBus {
    private static volatile RxBus instance;
    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Map<Class<?>, Object> cache = new HashMap<>();

    /**
     * Uses double-checked locking, and the volatile field makes the fully built instance visible
     * to other threads.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
