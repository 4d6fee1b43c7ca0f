/*
 * Groups a channel's name, id, key, type and enabled flag as public mutable fields, all set
 * together by the single constructor.
 */
package app.channel.bean;

public class ChannelInfoHolder {
    public String channelName;
    public int channelId;
    public String channelKey;
    public int channelType;
    public boolean enabled;

    public ChannelInfoHolder(String channelName, int channelId, String channelKey, int channelType, boolean enabled) {
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelKey = channelKey;
        this.channelType = channelType;
        this.enabled = enabled;
    }
}
