/*
 * Contract for chat item holders: attach and detach hooks around binding a message to its list
 * position.
 */
package com.yy.dreamer.lanririo.core.base;

import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage;

public interface ChatItemBinder {

    void onAttached();

    /**
     * 绑定数据
     *
     * @param data
     * @param position
     */
    void bindData(ChannelMessage data, int position);

    void onDetached();
}
