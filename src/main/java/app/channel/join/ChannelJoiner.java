package app.channel.join;

import app.channelmodel.ChannelSessionInfo;

import java.util.HashMap;

/**
 * Joins channels for the room UI (ChannelAdapter does the work): with a password and template, or
 * by taking over this account's session from another login; and the template of the channel
 * joined.
 */
public interface ChannelJoiner {

    void joinChannel(long topSid, long subSid, String passwd, String templateId, HashMap<String, String> extendInfo);

    void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionInfo multiKick, String templateId,
                                HashMap<String, String> extendInfo);

    String getTemplateId();
}
