package com.yy.mobile.plugin.fennero.ui.components.extra.button

import zennorio.ZennoRioEvent
import com.yy.mobile.EventBus

/**
 * Invoked as a no-argument function. Each call posts a new ZennoRioEvent on the default bus.
 */
object PlayZennoRioButtonSetUpView : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(ZennoRioEvent())
    }
}
