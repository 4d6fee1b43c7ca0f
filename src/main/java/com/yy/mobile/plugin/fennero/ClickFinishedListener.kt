package com.yy.mobile.plugin.fennero

import room.menu.action.MenuActionClickListener

/**
 * Click completion is ignored, whatever the close flag is.
 */
internal class ClickFinishedListener : MenuActionClickListener {
    override fun onClickFinished(close: Boolean) {
    }
}
