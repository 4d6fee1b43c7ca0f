package com.yy.dreamer.lanririo.core.base;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

import java.util.List;

/**
 * 通用的公屏接口，该接口描述公屏对应的接口
 */
public interface ChatView {
    /**
     * 设置缓冲时间
     * @param buffer 缓冲时间
     */
    void setBufferTime(int buffer);

    /**
     * The "Completely" variants count only items lying fully inside the viewport. The plain
     * variants below also count partly shown items.
     */
    int getFirstCompletelyVisibleIndex();

    int getLastCompletelyVisibleIndex();

    /**
     * 获取第一个可见位置
     */
    int getFirstVisibleIndex();

    /**
     * 获取最后一个可见位置
     */
    int getLastVisibleIndex();

    /**
     * 滚动到底部
     */
    void runToBottom();

    /**
     * 发送多个消息
     *
     * @param list  需要发送的消息列表
     */
    void sendMultiMsg(List<ChannelMessage> list, boolean sAnim);

    /**
     * 发送单个消息
     *
     * @param msg   需要发送的单个消息
     */
    void sendSingleMsg(ChannelMessage msg, boolean sAnim);

    /**
     * 更新发送消息
     */
    void updateSingleMsg(ChannelMessage msg);

    void clear();

    /**
     * 设置公屏适配器
     * @param adapter   公屏适配器
     */
    void setAdapter(BaseChatAdapter adapter);

    boolean isKeyBoardShow();

    void setKeyBoardShow(boolean isShow);

    /**
     * 是否支持横向滚动
     */
    void setCanScrollHorizontally(boolean canScroll);

    /**
     * Paired with release(); setup happens before adapters or messages are used.
     */
    void setUp();

    /**
     * 释放资源
     */
    void release();
}
