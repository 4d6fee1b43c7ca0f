// Stand-in for the host's task priority (com.yy.common.taskQueue.PriorityWithLevel): a level and a rank within
// it, as SimpleTaskPriority.
package com.yy.common.taskQueue;

public class PriorityWithLevel extends SimpleTaskPriority {
    public PriorityWithLevel(int level, int rank) {
        super(level, rank);
    }
}
