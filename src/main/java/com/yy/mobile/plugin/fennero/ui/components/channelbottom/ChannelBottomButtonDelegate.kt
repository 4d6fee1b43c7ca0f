/*
 * Contract that supplies a bottom button's parameters and decides whether the button is shown.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import app.channel.button.ChannelButtonParam

/**
 * 主持人操作底部按钮的代理。
 */
interface ChannelBottomButtonDelegate {
    val buttonParam: ChannelButtonParam

    /**
     * 是否展示
     */
    fun canShow(): Boolean
}
