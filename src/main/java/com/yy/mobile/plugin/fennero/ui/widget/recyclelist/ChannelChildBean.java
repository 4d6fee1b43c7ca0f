/*
 * Channel bean for a child row in the channel list. It adds a state code and a selection flag to
 * the shared fields.
 */
package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

/**
 * 频道。
 */
public class ChannelChildBean extends ChannelBean {

    public int childState;
    public boolean selected;

    @Override
    public String toString() {
        // channelDesc and templateId are not part of the printed text.
        return "ChannelChildBean{" +
                "hasPassWord=" + hasPassWord +
                ", isSelected=" + selected +
                ", childState=" + childState +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", channelName='" + channelName + '\'' +
                ", hasPassWord=" + hasPassWord +
                ", onnlineCount=" + onlineCount +
                ", channelType=" + channelType +
                '}';
    }
}
