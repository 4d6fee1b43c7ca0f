// Stand-in for the level animation library's priority (com.duowan.mobile.basemedia.levelanim.Priority):
// the order in which room components appear, PRIORITY_1 first.
package com.duowan.mobile.basemedia.levelanim;

public enum Priority {
    PRIORITY_1, PRIORITY_2, PRIORITY_3, PRIORITY_4;

    /** 1 for PRIORITY_1, and so on. */
    public int getLevel() {
        return ordinal() + 1;
    }
}
