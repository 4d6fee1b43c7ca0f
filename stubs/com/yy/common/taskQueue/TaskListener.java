// Stand-in for the host's task queue listener (com.yy.common.taskQueue.TaskListener): told when a
// task starts, when it finishes, and when the queue is empty and ready for more. Called on the
// main thread.
package com.yy.common.taskQueue;

public interface TaskListener<T> {
    void onCurrentTaskStart(T data);

    void onCurrentTaskReady();

    void onCurrentTaskFinish();
}
