/*
 * Channel bean for a group row that owns its child channel beans and a selection flag.
 */
package com.yy.mobile.plugin.fennero.ui.widget.recyclelist;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.List;

public class ChannelGroupBean extends ChannelBean {
    /**
     * Stays null until assigned. newWithChild stores whatever list it is given.
     */
    public List<ChannelChildBean> childList;
    public boolean selected;

    /**
     * Builds a new group that copies every shared field and selected from this one. Only childList
     * changes, and this bean stays as it was.
     */
    public ChannelGroupBean newWithChild(List<ChannelChildBean> childBeans) {
        LogInjectManager.info("Inject_ChannelGroupBean", new Object[]{"newWithChild", childBeans});
        ChannelGroupBean bean = new ChannelGroupBean();
        bean.topSid = topSid;
        bean.subSid = subSid;
        bean.channelName = channelName;
        bean.hasPassWord = hasPassWord;
        bean.onlineCount = onlineCount;
        bean.channelDesc = channelDesc;
        bean.channelType = channelType;
        bean.templateId = templateId;
        bean.selected = selected;
        // The caller's list reference is stored as is, so later changes to that list show in the
        // new bean.
        bean.childList = childBeans;
        return bean;
    }

    @Override
    public String toString() {
        return "ChannelGroupBean{" +
                "childList=" + childList +
                ", isSelected=" + selected +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", channelName='" + channelName + '\'' +
                ", hasPassWord=" + hasPassWord +
                ", onnlineCount=" + onlineCount +
                ", channelType=" + channelType +
                '}';
    }
}
