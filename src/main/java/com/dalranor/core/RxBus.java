package com.dalranor.core;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus. Events are not replayed: a subscriber sees only what is posted after it
 * subscribes.
 */
public class RxBus {
    public static final RxBus instance = new RxBus();

    public final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        instance.bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
