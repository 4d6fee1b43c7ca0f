/*
 * User record extending ChannelIdentity: uid, nickname, avatar URL and signature as public fields.
 */
package app.channelmodel;

import channelbase.ChannelIdentity;

public class ChannelUserInfo2 extends ChannelIdentity {
    /**
     * 用户ID
     */
    public long	 		uid;
    /**
     * 用户昵称
     */
    public String       name;
    /**
     * 用户头像
     */
    public String		avatarUrl;
    /**
     * 用户个性签名
     */
    public String		signature;
}
