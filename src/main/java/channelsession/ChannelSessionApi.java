package channelsession;

/**
 * The private-chat session the gift panel is opened from: who receives (the user and the channel
 * of the session), and the relation level between the two users. The host's private chat
 * registers the implementation.
 */
public interface ChannelSessionApi {

    /** The receiving side of a private-chat session. */
    final class ReceiveInfo {
        public final long uid;
        public final long channelId;

        public ReceiveInfo(long uid, long channelId) {
            this.uid = uid;
            this.channelId = channelId;
        }
    }

    /** The receiver of the session open now, or null when none is. */
    ReceiveInfo getReceiveInfo();

    int getRelationLevel();
}
