// Stand-in for the host app's event bus (com.yy.mobile.EventBus): one in-process bus, built on
// RxJava 2, that hands each posted event to every observer of its type (or of a supertype).
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The many observe/register forms differ only in their option flags (thread, sync, sticky ...):
 * events are delivered on the posting thread, and the forms named "sticky" first replay the last
 * event of that type posted before they were subscribed.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus("default");
    private static final Map<String, EventBus> NAMED = new ConcurrentHashMap<>();

    private final String name;
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> lastEvents = new ConcurrentHashMap<>();

    protected EventBus(String name) {
        this.name = name;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public static EventBus get() {
        return DEFAULT;
    }

    public static EventBus instance() {
        return DEFAULT;
    }

    public static EventBus getServiceLocator() {
        return DEFAULT;
    }

    /** The bus of that name (a plugin bus), made on first call; flags are ignored. */
    public static EventBus create(int flags, String name) {
        EventBus bus = NAMED.get(name);
        if (bus == null) {
            NAMED.putIfAbsent(name, new EventBus(name));
            bus = NAMED.get(name);
        }
        return bus;
    }

    public String getName() {
        return name;
    }

    /** One post at a time: each is delivered on its own thread before post returns (one posted meanwhile waits). */
    public synchronized void post(Object event) {
        if (event == null) {
            return;
        }
        lastEvents.put(event.getClass(), event);
        subject.onNext(event);
    }

    public void emit(Object event) {
        post(event);
    }

    public void ok(Object event) {
        post(event);
    }

    public void postDelayed(final Object event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        }, delayMillis);
    }

    public <T> Observable<T> observe(Class<T> type, boolean... options) {
        return subject.ofType(type);
    }

    /** The events of a type for an owner (a view); the owner disposes the subscription itself. */
    public <T> Observable<T> observe(Class<T> type, Object owner) {
        return subject.ofType(type);
    }

    public <T> Observable<T> observeSticky(Class<T> type, boolean... options) {
        Object last = lastEvents.get(type);
        Observable<T> live = subject.ofType(type);
        return type.isInstance(last) ? live.startWith(type.cast(last)) : live;
    }

    public <T> Observable<T> observeEvent(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> observeEventWithOptions(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> observeEventWithSticky(Class<T> type, boolean... options) {
        return observeSticky(type);
    }

    public <T> Observable<T> observeFull(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> observeStickyEvent(Class<T> type, boolean... options) {
        return observeSticky(type);
    }

    public <T> Observable<T> observeWith(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> observeWithFlags(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> observeWithOptions(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> ofType(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> ofPluginType(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> register(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> registerFlagged(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> registerSync(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> registerWithFlags(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> registerWithOptions(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> subscribeEvent(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> subscribeEventWithFlags(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> subscribeEventWithOptions(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> toObservable(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> toObservableSticky(Class<T> type, boolean... options) {
        return observeSticky(type);
    }

    public <T> Observable<T> toObservableWith(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Observable<T> getEvent(Class<T> type, boolean... options) {
        return observe(type);
    }

    public <T> Flowable<T> toFlowable(Class<T> type, boolean... options) {
        return observe(type).toFlowable(BackpressureStrategy.BUFFER);
    }
}
