// Stand-in for the host's task queue listener (com.yy.common.taskQueue.TaskQueueCallback), as
// TaskListener.
package com.yy.common.taskQueue;

public interface TaskQueueCallback<T> extends TaskListener<T> {
}
