// Stand-in for the host's task priority (com.yy.common.taskQueue.PriorityRange): a level and a rank within
// it, as SimpleTaskPriority.
package com.yy.common.taskQueue;

public class PriorityRange extends SimpleTaskPriority {
    public PriorityRange(int level, int rank) {
        super(level, rank);
    }
}
