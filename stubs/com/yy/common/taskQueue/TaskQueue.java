// Stand-in for the host's task queue (com.yy.common.taskQueue.TaskQueue): runs one task at a time,
// highest priority first; the listener starts each task and the task's doFinish ends it. A task
// still running after the timeout (in seconds) is ended by the queue. Listener calls come on the
// main thread.
package com.yy.common.taskQueue;

import android.os.Handler;
import android.os.Looper;

import java.util.PriorityQueue;

public class TaskQueue<T> {
    private static final TaskPriority DEFAULT_PRIORITY = new SimpleTaskPriority(0, 0);

    private final TaskListener<T> listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PriorityQueue<TaskItem<T>> waiting = new PriorityQueue<>((a, b) -> {
        int byPriority = Integer.compare(b.getPriority().getValue(), a.getPriority().getValue());
        return byPriority != 0 ? byPriority : Long.compare(a.order, b.order);
    });
    private final Runnable timeoutCheck = this::onTimeout;
    private TaskItem<T> current;
    private long order;
    private long timeoutSeconds;

    public TaskQueue(TaskListener<T> listener) {
        this.listener = listener;
    }

    public long getTimeout() {
        return timeoutSeconds;
    }

    public void setTimeout(long seconds) {
        timeoutSeconds = seconds;
    }

    public void setTaskTimeout(long seconds) {
        timeoutSeconds = seconds;
    }

    public void add(T data) {
        addTask(data, DEFAULT_PRIORITY);
    }

    public void add(T data, TaskPriority priority) {
        addTask(data, priority);
    }

    public void post(T data) {
        addTask(data, DEFAULT_PRIORITY);
    }

    public void enqueue(T data, TaskPriority priority) {
        addTask(data, priority);
    }

    public void addTask(T data) {
        addTask(data, DEFAULT_PRIORITY);
    }

    public void addTask(T data, TaskPriority priority) {
        synchronized (this) {
            waiting.add(new TaskItem<>(this, data, priority == null ? DEFAULT_PRIORITY : priority, order++));
        }
        main.post(() -> startNext(false));
    }

    public synchronized TaskItem<T> getCurrentTask() {
        return current;
    }

    public TaskItem<T> currentTask() {
        return getCurrentTask();
    }

    public TaskItem<T> getCurrent() {
        return getCurrentTask();
    }

    public TaskItem<T> current() {
        return getCurrentTask();
    }

    public TaskItem<T> getCurrentTaskItem() {
        return getCurrentTask();
    }

    public synchronized boolean isBusy() {
        return current != null;
    }

    public synchronized boolean hasWaitingTask() {
        return !waiting.isEmpty();
    }

    /** Drops the waiting tasks and forgets the current one. */
    public void clear() {
        synchronized (this) {
            waiting.clear();
            current = null;
        }
        main.removeCallbacks(timeoutCheck);
    }

    void finish(TaskItem<T> item) {
        synchronized (this) {
            if (item == null || current != item) {
                return;
            }
            current = null;
        }
        main.removeCallbacks(timeoutCheck);
        main.post(() -> {
            listener.onCurrentTaskFinish();
            startNext(true);
        });
    }

    private void startNext(boolean afterFinish) {
        TaskItem<T> next;
        synchronized (this) {
            if (current != null) {
                return;
            }
            next = waiting.poll();
            current = next;
        }
        if (next == null) {
            if (afterFinish) {
                listener.onCurrentTaskReady();
            }
            return;
        }
        if (timeoutSeconds > 0) {
            main.postDelayed(timeoutCheck, timeoutSeconds * 1000L);
        }
        listener.onCurrentTaskStart(next.getData());
    }

    private void onTimeout() {
        finish(getCurrentTask());
    }
}
