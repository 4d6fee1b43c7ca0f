package channeluser;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sessdata.ChannelRolerEntry;
import sessionevents.UserInfoListResult;

/**
 * One channel user as the channel service sends it: number fields and byte fields by key (1 uid,
 * 3 gender, 4 top sid, 5 sub sid, 9 terminal; 100 nick, 101 signature) and the user's roles in
 * the (sub) channels. Its byte fields are the attribute strings of the user struct a user query
 * answers.
 */
public class ChannelUserEntry extends UserInfoListResult.UserStruct {
    public static final int KEY_UID = 1;

    private final HashMap<Integer, Long> longValues = new HashMap<>();
    private final SparseArray<byte[]> byteValues = stringArray;
    private final List<ChannelRolerEntry> rolers = new ArrayList<>();

    public ChannelUserEntry() {
        super(new SparseArray<>());
    }

    public ChannelUserEntry(long uid) {
        this();
        putLong(KEY_UID, uid);
    }

    public ChannelUserEntry putLong(int key, long value) {
        longValues.put(key, value);
        return this;
    }

    public ChannelUserEntry putBytes(int key, byte[] value) {
        byteValues.put(key, value);
        return this;
    }

    public long getUid() {
        return getLong(KEY_UID);
    }

    /** The number field under the key, 0 when it is not set. */
    public long getLong(int key) {
        Long value = longValues.get(key);
        return value == null ? 0L : value;
    }

    public long getIntField(int key) {
        return getLong(key);
    }

    /** The byte field under the key, empty when it is not set. */
    public byte[] getBytes(int key) {
        byte[] value = byteValues.get(key);
        return value == null ? new byte[0] : value;
    }

    public HashMap<Integer, Long> getLongValues() {
        return longValues;
    }

    public SparseArray<byte[]> getByteValues() {
        return byteValues;
    }

    public List<ChannelRolerEntry> getRolers() {
        return rolers;
    }
}
