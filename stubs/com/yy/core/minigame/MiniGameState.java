// Stand-in for the mini-game core's MiniGameState (com.yy.core.minigame): a player's state in a
// room mini game.
package com.yy.core.minigame;

public enum MiniGameState {
    IDLE, READY, PLAYING
}
