package channelevent;

import android.util.SparseArray;

import channelbase.ChannelIdentity;

/**
 * Sent by the channel service for each chat message received in a channel: the sub channel it was
 * sent in, the sender, the text, and the message's mode, owner, flags, level and extra fields.
 */
public class ChannelInfoProvider extends ChannelIdentity {

    private final long sid;
    private final long uid;
    private final String msg;
    private final int mode;
    private final long ownerUid;
    private final int flags;
    private final int level;
    private final SparseArray<byte[]> extras;

    public ChannelInfoProvider(long aSid, long topSid, long sid, long uid, String msg, int mode, long ownerUid,
                               int flags, int level, SparseArray<byte[]> extras) {
        super(aSid, topSid, sid);
        this.sid = sid;
        this.uid = uid;
        this.msg = msg;
        this.mode = mode;
        this.ownerUid = ownerUid;
        this.flags = flags;
        this.level = level;
        this.extras = extras == null ? new SparseArray<>() : extras;
    }

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public String getMsg() {
        return msg;
    }

    public int getMode() {
        return mode;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public int getFlags() {
        return flags;
    }

    public int getLevel() {
        return level;
    }

    public SparseArray<byte[]> getExtras() {
        return extras;
    }
}
