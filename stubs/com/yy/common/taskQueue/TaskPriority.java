// Stand-in for the host's task priority (com.yy.common.taskQueue.TaskPriority): a TaskQueue runs
// the waiting task of the highest value first, and tasks of equal value in the order they came.
package com.yy.common.taskQueue;

public interface TaskPriority {
    int getValue();
}
