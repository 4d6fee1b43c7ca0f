package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * ChannelOperationButton 日志 TAG 常量
 */
object ChannelOperationButtonLogTag {
    /**
     * Private, so code outside this object cannot read this tag.
     */
    private const val TAG = "ChannelOperationButton"
}
