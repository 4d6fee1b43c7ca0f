// Stand-in for the channel SDK's mic API (tv.athena.live.channel.api); see ChannelClient.
package tv.athena.live.channel.api;

public interface IMicApi {
    void addEventHandler(Object handler);

    void removeEventHandler(Object handler);
}
