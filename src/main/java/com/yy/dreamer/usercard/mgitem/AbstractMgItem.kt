/*
 * Base for menu items that ties event binding to the item lifecycle: onCreate binds and onDestroy
 * unbinds. Both hooks do nothing until a subclass overrides them.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.android.sniper.api.event.EventCompat

abstract class AbstractMgItem : MgItem, EventCompat {
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

    override fun onCreate() {
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
    }
}
