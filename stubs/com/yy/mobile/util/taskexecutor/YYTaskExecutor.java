// Stand-in for the host's task executor (com.yy.mobile.util.taskexecutor.YYTaskExecutor):
// the execute/io/computation family runs tasks on a background thread pool, the post/main/UI
// family on the main looper; every remove/cancel form takes a task out of both.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class YYTaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledThreadPoolExecutor POOL = new ScheduledThreadPoolExecutor(4, r -> {
        Thread thread = new Thread(r, "YYTaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Runnable, ScheduledFuture<?>> PENDING = new ConcurrentHashMap<>();

    private YYTaskExecutor() {
    }

    /** A task that can be cancelled by handing the same object to one of the remove forms; it may carry a parameter. */
    public abstract static class Task extends ParamRunnable {
    }

    public abstract static class TaskRunnable implements Runnable {
    }

    /** A task that carries one parameter to its run(). */
    public abstract static class ParamRunnable implements Runnable {
        private volatile Object param;

        public Object getParam() {
            return param;
        }

        public void setParam(Object param) {
            this.param = param;
        }
    }

    // ---- background pool ----

    public static void execute(Runnable task) {
        execute(task, 0L);
    }

    /** Runs the task on the pool, then the callback on the main thread. */
    public static void execute(Runnable task, Runnable mainCallback) {
        execute(() -> {
            task.run();
            if (mainCallback != null) {
                MAIN.post(mainCallback);
            }
        });
    }

    public static void execute(Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        ScheduledFuture<?>[] holder = new ScheduledFuture<?>[1];
        Runnable wrapped = () -> {
            PENDING.remove(task, holder[0]);
            task.run();
        };
        synchronized (holder) {
            holder[0] = POOL.schedule(wrapped, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
            PENDING.put(task, holder[0]);
        }
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void executeDelay(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void executeTask(Runnable task) {
        execute(task, 0L);
    }

    public static void executeTask(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void executeCached(Runnable task) {
        execute(task, 0L);
    }

    public static void io(Runnable task) {
        execute(task, 0L);
    }

    public static void computation(Runnable task) {
        execute(task, 0L);
    }

    public static void runOnIOThread(Runnable task) {
        execute(task, 0L);
    }

    public static void weakRunOnThread(Runnable task) {
        execute(task, 0L);
    }

    public static void delayToRun(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void delayToRunOnComputation(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void postToBackgroundDelayed(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    public static void scheduleDelayedTask(Runnable task, long delayMillis) {
        execute(task, delayMillis);
    }

    // ---- main looper ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMainThread(Runnable task) {
        if (task != null) {
            MAIN.post(task);
        }
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            MAIN.postDelayed(task, Math.max(0L, delayMillis));
        }
    }

    public static void postToMainThreadDelayed(Runnable task, long delayMillis) {
        postToMainThread(task, delayMillis);
    }

    public static void postToUIThreadDelayed(Runnable task, long delayMillis) {
        postToMainThread(task, delayMillis);
    }

    public static void post(Runnable task) {
        postToMainThread(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        postToMainThread(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postToMainThread(task, delayMillis);
    }

    public static void main(Runnable task) {
        runOnMainThread(task);
    }

    public static void runMainTask(Runnable task) {
        runOnMainThread(task);
    }

    public static void executeOnMainThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void executeOnUserLaunch(Runnable task) {
        runOnMainThread(task);
    }

    /** Runs at once when already on the main thread, else posts to the main looper. */
    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    // ---- removal ----

    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        MAIN.removeCallbacks(task);
        ScheduledFuture<?> future = PENDING.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    public static void cancel(Runnable task) {
        removeTask(task);
    }

    public static void cancelTask(Runnable task) {
        removeTask(task);
    }

    public static void cancelDelayedTask(Runnable task) {
        removeTask(task);
    }

    public static void remove(Runnable task) {
        removeTask(task);
    }

    public static void removeRunTask(Runnable task) {
        removeTask(task);
    }

    public static void removeRunnable(Runnable task) {
        removeTask(task);
    }

    public static void removeCallbacks(Runnable task) {
        removeTask(task);
    }

    public static void removeUITask(Runnable task) {
        removeTask(task);
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        removeTask(task);
    }

    public static void removeCallbacksFromMainThread(Runnable task) {
        removeTask(task);
    }
}
