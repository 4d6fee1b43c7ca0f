/*
 * Mutable event recording whether something of a given QuaviDexType has been shown. Both
 * properties report every read and write to LogInjectManager before using the backing field, and
 * writes also pass along the new value.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class QuaviDexShowEvent(
    hasShow: Boolean,
    type: QuaviDexType,
) {
    var hasShow: Boolean = hasShow
        get() {
            LogInjectManager.info("Inject_QuaviDexShowEvent", arrayOf<Any?>("getHasShow"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QuaviDexShowEvent", arrayOf<Any?>("setHasShow", value))
            field = value
        }

    var type: QuaviDexType = type
        get() {
            LogInjectManager.info("Inject_QuaviDexShowEvent", arrayOf<Any?>("getType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_QuaviDexShowEvent", arrayOf<Any?>("setType", value))
            field = value
        }
}
