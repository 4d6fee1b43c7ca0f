package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

/**
 * Header of the sub-channel list: the top channel's name and its total online count.
 */
public class ChannelHeaderBean {
    public String title;
    public int onlineCount;
}
