/*
 * Ties event binding to the item lifecycle: onCreate binds and onDestroy unbinds, through empty
 * hooks that subclasses override.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.usercard.mgitem.MgItem as ManagerItem

abstract class MgButtonItemParent : ManagerItem, EventCompat {
    override fun onCreate() {
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
    }

    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

}
