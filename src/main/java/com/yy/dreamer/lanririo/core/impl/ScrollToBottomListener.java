/*
 * Click handler that logs the click and calls runToBottom() on the held SimpleChatManager to
 * scroll its chat to the bottom.
 */
package com.yy.dreamer.lanririo.core.impl;

import android.view.View;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

class ScrollToBottomListener implements View.OnClickListener {
    final SimpleChatManager chatManager;

    ScrollToBottomListener(SimpleChatManager chatManager) {
        this.chatManager = chatManager;
    }

    /**
     * 回到最新点击
     */
    @Override
    public void onClick(View v) {
        LogInjectManager.info("Inject_SimpleChatManager$3", new Object[]{"onClick", v});
        chatManager.runToBottom();
    }
}
