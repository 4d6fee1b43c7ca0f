package pullpeople;

/** Posted when an admin has pulled the user into another sub channel: the channel now joined. */
public class PullPeopleEventArgs {

    private final long topSid;
    private final long subSid;

    public PullPeopleEventArgs(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    @Override
    public String toString() {
        return "PullPeopleEventArgs{topSid=" + topSid + ", subSid=" + subSid + "}";
    }
}
