// Stand-in for the host app's channel store (com.yy.mobile.baseapi.model.store): a redux-like store that keeps the
// channel state (ChannelStateStore), applies each dispatched action to it, hands the action to the processors
// registered for its class, tells the subscribers interested in it and emits it to its observers.
package com.yy.mobile.baseapi.model.store;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import redux.StoreEvent;
import redux.StoreProcessor;
import storecore.StoreSubscriber;

public class ChannelStore {
    private final ChannelStateStore state = new ChannelStateStore();
    private final List<StoreProcessor<?>> processors = new CopyOnWriteArrayList<>();
    private final List<StoreSubscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Subject<StoreEvent> events = PublishSubject.<StoreEvent>create().toSerialized();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void dispatch(Object action) {
        if (action == null) return;
        synchronized (state) {
            state.reduce(action);
        }
        for (StoreProcessor processor : processors) {
            Class<?> type = processor.getActionClass();
            if (type != null && type.isInstance(action)) processor.process(action);
        }
        for (StoreSubscriber subscriber : subscribers) {
            List types = subscriber.getInterestedActionTypes();
            boolean interested = types == null || types.isEmpty();
            if (!interested) {
                for (Object type : types) {
                    if (type instanceof Class && ((Class<?>) type).isInstance(action)) {
                        interested = true;
                        break;
                    }
                }
            }
            if (interested) subscriber.onStateChanged(state);
        }
        events.onNext(new StoreEvent(action));
    }

    public void register(StoreProcessor<?> processor) {
        if (processor != null) processors.add(processor);
    }

    public void unregister(StoreProcessor<?> processor) {
        processors.remove(processor);
    }

    public void subscribe(StoreSubscriber subscriber) {
        if (subscriber != null) subscribers.add(subscriber);
    }

    public void unsubscribe(StoreSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** The actions dispatched from now on. */
    public Observable<StoreEvent> getObservable() {
        return events;
    }

    public ChannelStateStore getState() {
        return state;
    }
}
