package com.duowan.mobile.basemedia.channel.prepare;

/**
 * The channel a join is preparing for: its top and sub channel, how it is joined and its template
 * id, handed to the template's prepare step.
 */
public class ChannelPrepareInfo {
    public long topSid;
    public long subSid;
    public int joinChannelType;
    public String templateId;

    @Override
    public String toString() {
        return "ChannelPrepareInfo{topSid=" + topSid + ", subSid=" + subSid + ", joinChannelType="
                + joinChannelType + ", templateId='" + templateId + "'}";
    }
}
