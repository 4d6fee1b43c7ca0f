// Stand-in for the cloud-game queue's GameState (com.yy.core.cloudgamequeue): the states of the
// user's cloud game, with the state number the game status carries.
package com.yy.core.cloudgamequeue;

public enum GameState {
    Idle(0), Queue(1), Matching(2), Confirming(3), Gaming(4), Error(5), IdleButTimeOutLastTime(6);

    private final int value;

    GameState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
