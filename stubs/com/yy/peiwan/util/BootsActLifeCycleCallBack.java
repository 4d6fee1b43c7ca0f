// Stand-in for the host app's activity tracker (com.yy.peiwan.util.BootsActLifeCycleCallBack): registered
// on the Application, it keeps the stack of live activities, the current (resumed) one and the
// foreground state, and tells its listeners of each activity lifecycle step.
package com.yy.peiwan.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BootsActLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {

    /** Told of each activity lifecycle step the tracker sees. */
    public interface Listener {
        default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        default void onActivityStarted(Activity activity) {
        }

        default void onActivityResumed(Activity activity) {
        }

        default void onActivityPaused(Activity activity) {
        }

        default void onActivityStopped(Activity activity) {
        }

        default void onActivityDestroyed(Activity activity) {
        }
    }

    /** Names activities (by class name) that the tracker does not count. */
    public interface ExcludeActInjector {
        List<String> excludedActList();
    }

    private final List<WeakReference<Activity>> activityRefs = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<ExcludeActInjector> excludeInjectors = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private int startedCount;

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addExcludeActInjector(ExcludeActInjector injector) {
        excludeInjectors.add(injector);
    }

    private boolean excluded(Activity activity) {
        String name = activity.getClass().getName();
        for (ExcludeActInjector injector : excludeInjectors) {
            List<String> names = injector.excludedActList();
            if (names != null && names.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private void removeRef(Activity activity) {
        for (WeakReference<Activity> ref : activityRefs) {
            Activity a = ref.get();
            if (a == null || a == activity) {
                activityRefs.remove(ref);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!excluded(activity)) {
            removeRef(activity);
            activityRefs.add(new WeakReference<>(activity));
        }
        for (Listener l : listeners) {
            l.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        for (Listener l : listeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!excluded(activity)) {
            current = new WeakReference<>(activity);
        }
        for (Listener l : listeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener l : listeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        for (Listener l : listeners) {
            l.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeRef(activity);
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
        for (Listener l : listeners) {
            l.onActivityDestroyed(activity);
        }
    }

    /** The resumed activity, or else the top of the stack. */
    public Activity getCurrentActivity() {
        Activity a = current.get();
        if (a != null && !a.isFinishing()) {
            return a;
        }
        return getTopActivity();
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity transToCurActivity() {
        return getCurrentActivity();
    }

    /** The most recently created activity still alive. */
    public Activity getTopActivity() {
        for (int i = activityRefs.size() - 1; i >= 0; i--) {
            Activity a = activityRefs.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public Activity topActivity() {
        return getTopActivity();
    }

    /** The first activity still alive: the bottom of the stack. */
    public Activity getRootActivity() {
        for (WeakReference<Activity> ref : activityRefs) {
            Activity a = ref.get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    public List<WeakReference<Activity>> getActivityRefs() {
        return new ArrayList<>(activityRefs);
    }

    public List<WeakReference<Activity>> activityRefs() {
        return getActivityRefs();
    }

    public List<WeakReference<Activity>> getActivityList() {
        return getActivityRefs();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public boolean isActive() {
        return isForeground();
    }
}
