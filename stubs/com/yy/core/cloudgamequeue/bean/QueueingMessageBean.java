// Stand-in for the cloud-game queue's QueueingMessageBean: the user's place in a game queue (com.yy.core.cloudgamequeue.bean.QueueingMessageBean).
package com.yy.core.cloudgamequeue.bean;

public class QueueingMessageBean {
    public long gameId;
    /** The play (game mode) queued for; 0 when unknown. */
    public long playId;
    public String gameName = "";
    public int rank;
    public int position;
    public int total;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "QueueingMessageBean{" + "gameId=" + gameId + ", " + "gameName=" + gameName + ", " + "rank=" + rank + ", " + "position=" + position + ", " + "total=" + total + "}";
    }
}
