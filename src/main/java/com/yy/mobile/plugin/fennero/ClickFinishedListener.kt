/*
 * Implements the menu action callback with a click-finished handler that ignores the close flag.
 */
package com.yy.mobile.plugin.fennero

import channel.menu.factory.MenuActionCallback as MenuActionClickListener

internal class ClickFinishedListener : MenuActionClickListener {
    override fun onClickFinished(close: Boolean) {
    }
}
