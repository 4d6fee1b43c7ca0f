// Stand-in for the host's ordered task priority under the name BsUploadResponse
// (com.yy.common.taskQueue): a SimpleTaskPriority with its rank among the fixed priorities
// (Priority's LOW, DEFAULT, HIGH, IMMEDIATE).
package com.yy.common.taskQueue;

public class BsUploadResponse extends SimpleTaskPriority {

    public BsUploadResponse(int level, int rank) {
        super(level, rank);
    }

    /** The rank among priorities, as getValue. */
    public int getOrder() {
        return getValue();
    }
}
