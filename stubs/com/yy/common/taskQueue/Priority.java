// Stand-in for the host's fixed task priorities (com.yy.common.taskQueue.Priority): LOW, DEFAULT,
// HIGH and IMMEDIATE, in rising order; a TaskQueue runs the highest first.
package com.yy.common.taskQueue;

public final class Priority extends BsUploadResponse {
    public static final Priority LOW = new Priority(1);
    public static final Priority DEFAULT = new Priority(2);
    public static final Priority HIGH = new Priority(3);
    public static final Priority IMMEDIATE = new Priority(4);

    private Priority(int level) {
        super(level, 0);
    }

    /** The rank among priorities, as getValue. */
    public int getOrder() {
        return getValue();
    }
}
