// Stand-in for the host's task priority (com.yy.common.taskQueue.IntPriority): a level and a rank within
// it, as SimpleTaskPriority.
package com.yy.common.taskQueue;

public class IntPriority extends SimpleTaskPriority {
    public IntPriority(int level, int rank) {
        super(level, rank);
    }
}
