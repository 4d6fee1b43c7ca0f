/*
 * Plain data holder for one channel entry, shared by the group, child and extra list beans.
 */
package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

import com.garvato.core.channel.ChannelInfo;

public class ChannelBean {
    public long topSid;
    public long subSid;
    public String channelName;
    public boolean hasPassWord;
    public int onlineCount;
    public String channelDesc;
    public ChannelInfo.ChannelType channelType;
    public String templateId;
}
