// Stand-in for the sniper library's EventProxy (com.yy.android.sniper.api.event): base class of the
// generated *EventProxy / *EventBinder classes, which subscribe mProjectConsumer (app bus) and
// mPluginConsumer (plugin buses) and route each event to their target's handlers.
package com.yy.android.sniper.api.event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventProxy<T> implements EventBinder {
    /** Set by the first bindEvent, cleared by unBindEvent. */
    public final AtomicBoolean invoke = new AtomicBoolean(false);

    protected T target;

    public final List<Disposable> mSniperDisposableList = new CopyOnWriteArrayList<>();

    public final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };

    public final Consumer<Object> mPluginConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            pluginEventConsume(event);
        }
    };

    public abstract void bindEvent(T target);

    @Override
    @SuppressWarnings("unchecked")
    public void bindEvent(Object... target) {
        bindEvent((T) (target == null || target.length == 0 ? null : target[0]));
    }

    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mSniperDisposableList.clear();
        invoke.set(false);
    }

    public void projectEventConsume(Object event) {
    }

    public void pluginEventConsume(Object event) {
    }
}
