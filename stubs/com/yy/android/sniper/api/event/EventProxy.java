// Stand-in for the sniper library's EventProxy (com.yy.android.sniper.api.event): base class of the
// generated *EventProxy / *EventBinder classes, which subscribe mProjectConsumer (app bus) and
// mPluginConsumer (plugin buses) and route each event to their target's handlers. An event whose
// handler declares the main thread (@BusEvent scheduler 2 or mainThread) is handed on there; the
// others (the default, sync, schedulers 3 and 4) run on the posting thread.
package com.yy.android.sniper.api.event;

import android.os.Handler;
import android.os.Looper;

import com.yy.android.sniper.annotation.inject.BusEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;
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
        public void accept(final Object event) {
            if (wantsMainThread(event)) {
                new Handler(Looper.getMainLooper()).post(() -> projectEventConsume(event));
            } else {
                projectEventConsume(event);
            }
        }
    };

    public final Consumer<Object> mPluginConsumer = new Consumer<Object>() {
        @Override
        public void accept(final Object event) {
            if (wantsMainThread(event)) {
                new Handler(Looper.getMainLooper()).post(() -> pluginEventConsume(event));
            } else {
                pluginEventConsume(event);
            }
        }
    };

    /** Off the main thread, whether the target's handler of this event declares the main thread. */
    private boolean wantsMainThread(Object event) {
        if (target == null || Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                BusEvent busEvent = method.getAnnotation(BusEvent.class);
                if (busEvent != null && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    return busEvent.scheduler() == 2 || busEvent.mainThread();
                }
            }
        }
        return false;
    }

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
