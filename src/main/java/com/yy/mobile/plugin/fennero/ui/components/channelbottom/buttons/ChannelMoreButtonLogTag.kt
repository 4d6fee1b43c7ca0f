package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * ChannelMoreButton 日志 TAG 常量
 */
object ChannelMoreButtonLogTag {
    /**
     * Private, so code outside this object cannot read this tag.
     */
    private const val TAG = "ChannelMoreButton"
}
