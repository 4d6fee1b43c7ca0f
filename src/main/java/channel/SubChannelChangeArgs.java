package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * The sub-channel change under the name some Java event proxies use; the Kotlin handlers read the
 * same event as {@link SubChannelChangeEvent}, which is what the room core posts.
 */
public class SubChannelChangeArgs extends SubChannelChangeEvent {

    public SubChannelChangeArgs(ChannelInfo info) {
        super(info);
    }
}
