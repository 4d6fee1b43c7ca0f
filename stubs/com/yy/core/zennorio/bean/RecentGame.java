// Stand-in for the game core's RecentGame: a recently played game (com.yy.core.zennorio.bean.RecentGame).
package com.yy.core.zennorio.bean;

public class RecentGame {
    public long gameId;
    public String name = "";
    public String icon = "";
    public long totalTime;

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public String toString() {
        return "RecentGame{" + "gameId=" + gameId + ", " + "name=" + name + ", " + "icon=" + icon + ", " + "totalTime=" + totalTime + "}";
    }
}
