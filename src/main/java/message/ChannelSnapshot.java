package message;

import android.util.SparseArray;

import channelbase.ChannelIdentity;

/**
 * One chat message received in a channel, as handed to the message receiver: the channel, the
 * message's mode, owner, flags and level, and its extra fields by key.
 */
public class ChannelSnapshot extends ChannelIdentity {

    public int mode;
    public long ownerUid;
    public int flags;
    public int level;
    public SparseArray<byte[]> extras = new SparseArray<>();
}
