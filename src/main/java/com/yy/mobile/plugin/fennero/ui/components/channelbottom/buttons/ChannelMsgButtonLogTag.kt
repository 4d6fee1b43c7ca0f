package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * ChannelMsgButton 日志 TAG 常量
 */
object ChannelMsgButtonLogTag {
    /**
     * Private, so code outside this object cannot read this tag.
     */
    private const val TAG = "ChannelMsgButton"
}
