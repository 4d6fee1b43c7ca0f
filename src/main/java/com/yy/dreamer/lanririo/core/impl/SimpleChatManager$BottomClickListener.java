/*
 * Click listener that scrolls its owning chat manager's list to the bottom by calling runToBottom
 * on the instance given at construction.
 */
package com.yy.dreamer.lanririo.core.impl;

import android.view.View;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

/**
 * 点击后滚动到底部
 */
class SimpleChatManager$BottomClickListener implements View.OnClickListener {

    final SimpleChatManager this$0;

    SimpleChatManager$BottomClickListener(SimpleChatManager simplechatmanager) {
        this$0 = simplechatmanager;
    }

    @Override
    public void onClick(View view) {
        LogInjectManager.info("Inject_SimpleChatManager$3", new Object[]{"onClick", view});
        this$0.runToBottom();
    }
}
