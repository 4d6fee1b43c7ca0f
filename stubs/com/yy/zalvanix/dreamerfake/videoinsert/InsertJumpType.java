// Stand-in for the host's live framework (com.yy.zalvanix): how a user came into a room from an inserted video.
package com.yy.zalvanix.dreamerfake.videoinsert;

public enum InsertJumpType {
    NONE,
    STAY_TASK
}
