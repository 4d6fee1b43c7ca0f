/*
 * Holds a private log tag constant that code outside this object cannot reference.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * ChannelInteractionCenterButton 日志 TAG 常量
 */
object ChannelInteractionCenterButtonLogTag {
    private const val TAG = "ChannelInteractionCenterButton"
}
