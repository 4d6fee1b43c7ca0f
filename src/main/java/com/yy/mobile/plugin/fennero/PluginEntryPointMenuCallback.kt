package com.yy.mobile.plugin.fennero

import bottomsheet.menu.action.ClickCallback as MenuActionCallback

/**
 * Does nothing when the click finishes, whether or not close was clicked.
 */
class PluginEntryPointMenuCallback : MenuActionCallback {
    override fun onClickFinished(isClickClose: Boolean) {
    }
}
