// Stand-in for the cloud-game queue's GameingMessageBean: the cloud game the user is playing (com.yy.core.cloudgamequeue.bean.GameingMessageBean).
package com.yy.core.cloudgamequeue.bean;

public class GameingMessageBean {
    public long gameId;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "GameingMessageBean{" + "gameId=" + gameId + "}";
    }
}
