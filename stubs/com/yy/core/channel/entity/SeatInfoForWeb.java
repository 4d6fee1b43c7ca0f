// Stand-in for the channel core's SeatInfoForWeb: a seat as handed to a web page (com.yy.core.channel.entity.SeatInfoForWeb).
package com.yy.core.channel.entity;

public class SeatInfoForWeb {
    public final long uid;
    public final String nick;
    public final String avatar;
    public final String seatText;
    public final Object seat;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSeatText() {
        return seatText;
    }

    public Object getSeat() {
        return seat;
    }

    public SeatInfoForWeb(long uid, String nick, String avatar, String seatText, Object seat) {
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
        this.seatText = seatText;
        this.seat = seat;
    }

    @Override
    public String toString() {
        return "SeatInfoForWeb{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "seatText=" + seatText + ", " + "seat=" + seat + "}";
    }
}
