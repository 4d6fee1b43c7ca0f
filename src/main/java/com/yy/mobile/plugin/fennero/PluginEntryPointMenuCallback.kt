/*
 * Provides a MenuActionCallback whose click-finished notification does nothing, whatever
 * isClickClose holds.
 */
package com.yy.mobile.plugin.fennero

import channel.menu.factory.MenuActionCallback

class PluginEntryPointMenuCallback : MenuActionCallback {
    override fun onClickFinished(isClickClose: Boolean) {
    }
}
