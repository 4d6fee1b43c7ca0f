// Stand-in for the focus core's FocusRoomStatusEntity (com.yy.core.focus.bean): whether the user
// follows the room (1 followed, 2 not).
package com.yy.core.focus.bean;

public class FocusRoomStatusEntity {
    private final int followState;

    public FocusRoomStatusEntity(int followState) {
        this.followState = followState;
    }

    public int getFollowState() {
        return followState;
    }

    @Override
    public String toString() {
        return "FocusRoomStatusEntity{followState=" + followState + "}";
    }
}
