package channelevent;

import android.util.SparseArray;

import channelbase.ChannelIdentity;

/**
 * Sent by the channel service in answer to a chat message this user sent: the channel, the
 * request's sequence and time, its status (0 for delivered) and its tags by key.
 */
public class ChannelDetailProvider extends ChannelIdentity {

    /** A message's tags by key. */
    public static class TagMap {

        private final SparseArray<byte[]> byteValues;

        public TagMap(SparseArray<byte[]> byteValues) {
            this.byteValues = byteValues == null ? new SparseArray<>() : byteValues;
        }

        public SparseArray<byte[]> getByteValues() {
            return byteValues;
        }

        public byte[] getValueAt(int key) {
            return byteValues.get(key);
        }
    }

    private final long sequence;
    private final long timestamp;
    private final int status;
    private final TagMap tagMap;

    public ChannelDetailProvider(long aSid, long topSid, long subSid, long sequence, long timestamp, int status, TagMap tagMap) {
        super(aSid, topSid, subSid);
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.status = status;
        this.tagMap = tagMap == null ? new TagMap(null) : tagMap;
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public TagMap getTagMap() {
        return tagMap;
    }
}
