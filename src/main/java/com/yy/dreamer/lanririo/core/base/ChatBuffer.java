package com.yy.dreamer.lanririo.core.base;

import java.util.List;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

/**
 * 会话的缓冲器，缓冲聊天记录并按间隔批量投递.
 * 使用完毕请调用release()方法.
 */
public interface ChatBuffer extends Runnable{

    /** 添加聊天数据，显示可能会延迟 */
    void addChat(ChannelMessage chat);

    /** 增加聊天数据，显示可能会延迟 */
    void addChat(List<ChannelMessage> chats);

    /** 清除所有的聊天记录 */
    void clear();

    /**
     * 开始播放缓冲区的数据
     */
    void play();

    /** 释放这个ChatBuffer */
    void release();

    /** 更新聊天数据，显示可能会延迟 */
    void updateChat(ChannelMessage chat);

}
