/*
 * Popup component subclass adding no behaviour beyond one string constant in its companion object.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.dev

import com.yy.peiwan.baseui.DreamerBasePopupComponent

/**
 * 开发者菜单
 */
class DevToolsPopupComponent : DreamerBasePopupComponent() {
    companion object {
        const val EMPTY_STRING = ""
    }
}
