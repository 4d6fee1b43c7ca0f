/*
 * Base of the mic button states. It holds a button and the factory that builds the other states
 * for it. Its three UiThread callbacks each return the state to use next, either this or a new
 * one, and onClick from View.OnClickListener is left to subclasses.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

import android.view.View

import androidx.annotation.UiThread

import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class MicState<Button>(
    private val button: Button,
    private val factory: MicButtonFactory<Button>,
) : View.OnClickListener {

    fun getButton(): Button {
        LogInjectManager.info("Inject_MicState", arrayOf("getButton"))
        return button
    }

    protected fun getFactory(): MicButtonFactory<Button> {
        LogInjectManager.info("Inject_MicState", arrayOf("getFactory"))
        return factory
    }

    @UiThread
    abstract fun onPermissionChanged(hasPower: Boolean): MicState<Button>

    @UiThread
    abstract fun onMicOpen(): MicState<Button>

    @UiThread
    abstract fun onMicClosed(): MicState<Button>
}
