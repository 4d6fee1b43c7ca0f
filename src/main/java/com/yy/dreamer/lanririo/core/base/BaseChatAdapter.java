package com.yy.dreamer.lanririo.core.base;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

import java.util.List;

/**
 * 消息的适配器
 */
public abstract class BaseChatAdapter extends RecyclerView.Adapter {

    /**
     * 设置消息列表
     * @param messages
     */
    public abstract void setMessages(List<ChannelMessage> messages);
    /**
     * 添加消息到列表中
     * @param messages
     */
    public abstract void addMessages(List<ChannelMessage> messages);
    /**
     * 更新指定index之间的item
     * @param startIndex
     * @param endIndex
     */
    public abstract void updateRange(int startIndex, int endIndex);
    /**
     * 更新指定的消息
     * @param message
     */
    public abstract void updateMessage(ChannelMessage message);
    /**
     * 获取消息列表
     */
    public abstract List<ChannelMessage> getMessages();
    /**
     * 是否自动滚动居底
     */
    public abstract void setAutoScroll(boolean autoScroll);
    /**
     * 清除所有消息
     */
    public abstract void clearMessages();

}
