// Stand-in for the host's queued task (com.yy.common.taskQueue.TaskItem): the data of one task;
// doFinish ends it so that the queue starts the next.
package com.yy.common.taskQueue;

public class TaskItem<T> {
    private final TaskQueue<T> queue;
    private final T data;
    private final TaskPriority priority;
    final long order;

    TaskItem(TaskQueue<T> queue, T data, TaskPriority priority, long order) {
        this.queue = queue;
        this.data = data;
        this.priority = priority;
        this.order = order;
    }

    public T getData() {
        return data;
    }

    public TaskPriority getPriority() {
        return priority;
    }

    /** Ends this task if it is the current one; a second call does nothing. */
    public void doFinish() {
        queue.finish(this);
    }
}
