// Stand-in for the host's two-part task priority (com.yy.common.taskQueue.SimpleTaskPriority): a
// level, and a rank within the level; a higher level always comes first.
package com.yy.common.taskQueue;

public class SimpleTaskPriority implements TaskPriority {
    static final int RANKS = 100_000;

    private final int level;
    private final int rank;

    public SimpleTaskPriority(int level, int rank) {
        this.level = level;
        this.rank = Math.max(0, Math.min(rank, RANKS - 1));
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public int getValue() {
        return level * RANKS + rank;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + level + ", " + rank + ")";
    }
}
