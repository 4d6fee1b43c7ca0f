/*
 * Carries one chat delivery as an immutable value: the constructor stores all seven fields as
 * given, without null checks, and each getter returns its field unchanged.
 */
package sessionevents;

/**
 * A one-to-one chat the channel session delivered in the channel: who sent it (uid, name, avatar,
 * signature), in which channel, and the request context.
 */
public class ChannelLeaveProvider {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final long uid;
    private final String name;
    private final String avatarUrl;
    private final String signature;

    /**
     * The order is topSid then aSid, the reverse of the ChannelIdentity subclasses here, which
     * take aSid first, so callers must not swap the two ids.
     */
    public ChannelLeaveProvider(long topSid, long aSid, String context, long uid, String name,
                                String avatarUrl, String signature) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.uid = uid;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getContext() {
        return context;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Only the channel ids, uid and name are printed; context, avatarUrl and signature are left
     * out of log lines.
     */
    @Override
    public String toString() {
        return "ChannelLeaveProvider{topSid=" + topSid + ", aSid=" + aSid + ", uid=" + uid + ", name=" + name + "}";
    }
}
