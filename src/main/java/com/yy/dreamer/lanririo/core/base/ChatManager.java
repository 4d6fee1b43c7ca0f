package com.yy.dreamer.lanririo.core.base;

import java.util.List;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

/**
 * 文本消息管理器，负责控制文本消息的投递，渲染
 */
public interface ChatManager {

    /**
     * Counterpart of release() below, which frees the manager.
     */
    void setUp();

    /**
     * 滚动到列表底部
     */
    void runToBottom();

    /**
     * 设置Adapter
     * @param baseChatAdapter
     */
    void setAdapter(BaseChatAdapter baseChatAdapter);

    /**
     * 清空所有聊天记录
     */
    void clear();

    /**
     * 修改一个缓冲区的缓冲时间
     *
     * @param millis 缓冲毫秒
     */
    void setBufferTime(int millis);

    /**
     * 获取第一个可见item的位置
     */
    int getFirstVisibleIndex();

    /**
     * 获取最后一个可见item的位置
     */
    int getLastVisibleIndex();

    /**
     * 获取最后一个完全可见item的位置
     */
    int getLastCompletelyVisibleIndex();

    /**
     * 获取第一个完全可见item的位置
     */
    int getFirstCompletelyVisibleIndex();

    /**
     * 设置键盘是否弹出
     */
    void setKeyBoardShow(boolean keyBoardShow);

    /**
     * 获取键盘是不是出来的
     */
    boolean isKeyBoardShow();

    /** 释放这个ChatManager */
    void release();

    /**
     * 单独发一条聊天消息
     *
     * @param message {@link ChannelMessage}
     * @param local    是否直接显示到列表中
     */
    void sendSingleMsg(ChannelMessage message, boolean local);

    /**
     * 批量发一批消息
     *
     * @param messages {@link ChannelMessage}
     * @param local         是否直接显示到列表中
     */
    void sendMultiMsg(List<ChannelMessage> messages, boolean local);

    /**
     * 单独更新一条聊天消息
     *
     * @param message {@link ChannelMessage}
     */
    void updateSingleMsg(ChannelMessage message);


    /**
     * 是否可以横向左右滑动
     */
    void setCanScrollHorizontally(boolean scrollHorizontally);
}
