package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * The sub-channel change under the name some Java event proxies use: the room core posts it for a
 * move to another sub-channel (a join posts a plain {@link SubChannelChangeEvent}), and the Kotlin
 * handlers read it as {@link SubChannelChangeEvent}.
 */
public class SubChannelChangeArgs extends SubChannelChangeEvent {

    public SubChannelChangeArgs(ChannelInfo info) {
        super(info);
    }
}
