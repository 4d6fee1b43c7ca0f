package channelinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One sub channel as the channel service describes it: its attribute values by numeric key (256
 * name, 257 sub sid, 262 parent sid, 290 order, 8196 template id ...), as bytes; a missing key
 * reads as no bytes.
 */
public class SubChannelInfo {

    private static final byte[] NONE = new byte[0];

    private final Map<Integer, byte[]> attributes;

    public SubChannelInfo(Map<Integer, byte[]> attributes) {
        this.attributes = new HashMap<>(attributes);
    }

    public byte[] getBytes(int key) {
        byte[] value = attributes.get(key);
        return value == null ? NONE : value;
    }
}
