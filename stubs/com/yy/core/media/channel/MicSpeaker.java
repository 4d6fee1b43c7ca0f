// Stand-in for the media core's MicSpeaker (com.yy.core.media.channel): a user on the mic and
// whether they are speaking now. start() marks them speaking from now on, stop() ends it; two
// entries are the same speaker when their uids are equal.
package com.yy.core.media.channel;

public class MicSpeaker {
    public final long uid;
    public final String nick;
    public final String avatar;
    public boolean isSpeaking;
    public long startTime;

    public MicSpeaker(long uid, String nick, String avatar) {
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
    }

    public void start() {
        isSpeaking = true;
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        isSpeaking = false;
    }

    public boolean isSpeak() {
        return isSpeaking;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MicSpeaker && ((MicSpeaker) other).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }

    @Override
    public String toString() {
        return "MicSpeaker{uid=" + uid + ", nick='" + nick + "', isSpeaking=" + isSpeaking + "}";
    }
}
