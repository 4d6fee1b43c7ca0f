/*
 * Holds an immutable pairing of a sub channel id and a role code, set once in the constructor and
 * read through two getters.
 */
package sessdata;

/**
 * A user's role in one (sub) channel.
 */
public class ChannelRolerEntry {

    private final long subSid;
    private final int role;

    public ChannelRolerEntry(long subSid, int role) {
        this.subSid = subSid;
        this.role = role;
    }

    public long getSubSid() {
        return subSid;
    }

    public int getRole() {
        return role;
    }
}
