// Stand-in for the channel core's MentionUser: a user mentioned (@) in a chat message (com.yy.core.channel.event.MentionUser).
package com.yy.core.channel.event;

public class MentionUser implements java.io.Serializable {
    public long uid;
    public String nick = "";
    public int start;
    public int end;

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

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "MentionUser{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "start=" + start + ", " + "end=" + end + "}";
    }
}
