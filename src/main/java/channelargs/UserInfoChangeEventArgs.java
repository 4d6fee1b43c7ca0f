/*
 * Carries one user's profile change as the raw name and sign bytes, decoding them to text only
 * when getName or getSign is called.
 */
package channelargs;

import java.nio.charset.StandardCharsets;

/** Posted when a channel user's profile changes: the user, the channel, and the new name, gender and sign. */
public class UserInfoChangeEventArgs {
    private final long uid;
    private final long topSid;
    private final byte[] nameBytes;
    private final int gender;
    private final byte[] signBytes;

    public UserInfoChangeEventArgs(long uid, long topSid, byte[] nameBytes, int gender, byte[] signBytes) {
        this.uid = uid;
        this.topSid = topSid;
        // A null array becomes an empty one, so the byte getters never return null and getName and
        // getSign never pass null to the String constructor.
        this.nameBytes = nameBytes == null ? new byte[0] : nameBytes;
        this.gender = gender;
        this.signBytes = signBytes == null ? new byte[0] : signBytes;
    }

    public long getUid() { return uid; }
    public long getUserId() { return uid; }
    public long getTopSid() { return topSid; }
    public byte[] getNameBytes() { return nameBytes; }
    public byte[] getSignBytes() { return signBytes; }
    public int getGender() { return gender; }
    /**
     * Each call decodes the bytes as UTF-8 into a new String.
     */
    public String getName() { return new String(nameBytes, StandardCharsets.UTF_8); }
    public String getSign() { return new String(signBytes, StandardCharsets.UTF_8); }
}
