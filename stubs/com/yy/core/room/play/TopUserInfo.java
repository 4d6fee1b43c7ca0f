// Stand-in for the room core's TopUserInfo: one of the top users of a room (com.yy.core.room.play.TopUserInfo).
package com.yy.core.room.play;

public class TopUserInfo {
    public long uid;
    public String nick = "";
    public String avatar = "";
    public long dayScore;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getDayScore() {
        return dayScore;
    }

    public void setDayScore(long dayScore) {
        this.dayScore = dayScore;
    }

    @Override
    public String toString() {
        return "TopUserInfo{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "dayScore=" + dayScore + "}";
    }
}
