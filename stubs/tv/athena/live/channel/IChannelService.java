// Stand-in for the channel SDK's service (tv.athena.live.channel): the channel, mic and public chat APIs; see ChannelClient.
package tv.athena.live.channel;

import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.IMicApi;
import tv.athena.live.channel.api.IPublicTextApi;

public interface IChannelService {
    IChannelApi getChannelApi();

    IMicApi getMicApi();

    IPublicTextApi getPublicTextApi();

    /** The plug-in's business info provider (getUid, getNickName, isLogin): the client asks it who the user is. */
    void setBzInfoProvider(Object provider);
}
