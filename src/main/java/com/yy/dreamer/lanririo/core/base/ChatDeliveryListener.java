/*
 * Callback that receives one batch of buffered chat messages at a time.
 */
package com.yy.dreamer.lanririo.core.base;

import java.util.List;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

/**
 * 聊天的投递监听. <p>
 * 这是一个接收一段聊天记录的接口.
 *
 */
public interface ChatDeliveryListener {

    void onDeliverySuccess(List<ChannelMessage> chats);
}
