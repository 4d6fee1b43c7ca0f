// Stand-in for the media core's MicSpeaker: a user speaking on the mic (com.yy.core.media.channel.MicSpeaker).
package com.yy.core.media.channel;

public class MicSpeaker {
    public final long uid;
    public final String nick;
    public final String avatar;
    public long start = System.currentTimeMillis();

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public MicSpeaker(long uid, String nick, String avatar) {
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
    }

    public long start() {
        return start;
    }

    @Override
    public String toString() {
        return "MicSpeaker{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "start=" + start + "}";
    }
}
