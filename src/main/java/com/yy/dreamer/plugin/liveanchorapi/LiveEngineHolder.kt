/*
 * Process-wide holder for one TipsDisplay and one ConfirmPrompt. Volatile fields let getters and
 * setters run from any thread, while reset clears both fields together under the object's monitor.
 */
package com.yy.dreamer.plugin.liveanchorapi

object LiveEngineHolder {
    @Volatile
    private var listener: TipsDisplay? = null
    @Volatile
    private var binder: ConfirmPrompt? = null

    @Synchronized
    fun reset() {
        listener = null
        binder = null
    }

    fun getBinder(): ConfirmPrompt? {
        return binder
    }

    fun getListener(): TipsDisplay? {
        return listener
    }

    fun setBinder(confirmPrompt: ConfirmPrompt?) {
        this.binder = confirmPrompt
    }

    fun setListener(tipsDisplay: TipsDisplay?) {
        this.listener = tipsDisplay
    }
}
