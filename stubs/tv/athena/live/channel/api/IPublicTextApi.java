// Stand-in for the channel SDK's public chat API (tv.athena.live.channel.api); see ChannelClient.
package tv.athena.live.channel.api;

public interface IPublicTextApi {
    void queryPermOfUserChatCtrl(Object args, Object callback);

    void disableUserText(Object args, Object callback);
}
