/*
 * Event carrying a layout visibility flag; its read-only getter reports each read to
 * LogInjectManager before returning the stored value.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class QuaviDexLayoutChangedEvent(isVisible: Boolean) {
    val isVisible: Boolean = isVisible
        get() {
            LogInjectManager.info("Inject_QuaviDexLayoutChangedEvent", arrayOf<Any?>("isVisible"))
            return field
        }
}
