// Stand-in for the cloud-game queue's ConfirmingMessageBean: the game waiting for the user to confirm entry
// after queueing (com.yy.core.cloudgamequeue.bean.ConfirmingMessageBean).
package com.yy.core.cloudgamequeue.bean;

public class ConfirmingMessageBean {
    public long gameId;
    public long playId;
    public String gameName = "";

    public long getGameId() {
        return gameId;
    }

    public long getPlayId() {
        return playId;
    }

    public String getGameName() {
        return gameName;
    }

    @Override
    public String toString() {
        return "ConfirmingMessageBean{gameId=" + gameId + ", playId=" + playId + ", gameName=" + gameName + "}";
    }
}
