package com.duowan.mobile.basemedia.channel.multikick;

/**
 * 顶多子频道用户多点踢人处理类的接口
 *
 */
public interface ChannelLinkMultiKickOffCase {
    /**
     * 多点踢处理类
     * @param channelLinkMultiKickOffCaseInfo
     */
    void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiKickOffCaseInfo);
}
