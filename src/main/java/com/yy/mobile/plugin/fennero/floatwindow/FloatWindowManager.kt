/*
 * Combines four boolean flags into one condition and pushes the combined result to the listener
 * after each individual flag update.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import com.yy.mobile.util.log.Logger

class FloatWindowManager(private val listener: ConditionChangeListener) {

    /**
     * All four flags start false, so the result can be true only after every update method has
     * been called with true.
     */
    private var isObbeVia = false
    private var isInChannel = false
    private var isAppBackground = false
    private var isFloatingSwitchOpen = false

    /**
     * One false flag is enough to make the result false.
     */
    private fun checkConditions(): Boolean {
        return isObbeVia && isInChannel && isAppBackground && isFloatingSwitchOpen
    }

    fun updateObbeVia(isUgc: Boolean) {
        Logger.info(TAG, "updateObbeVia:" + isUgc)
        this.isObbeVia = isUgc
        // The listener is notified on every call, even when neither the flag nor the combined
        // result changed, so identical results can arrive repeatedly.
        listener.onConditionChanged(checkConditions())
    }

    fun updateChannelStatus(isInChannel: Boolean) {
        Logger.info(TAG, "updateChannelStatus:" + isInChannel)
        this.isInChannel = isInChannel
        listener.onConditionChanged(checkConditions())
    }

    fun updateAppBackground(isAppBackground: Boolean) {
        Logger.info(TAG, "updateAppBackground:" + isAppBackground)
        this.isAppBackground = isAppBackground
        listener.onConditionChanged(checkConditions())
    }


    fun updateFloatingSwitch(isFloatingSwitchOpen: Boolean) {
        Logger.info(TAG, "updateFloatingSwitch:" + isFloatingSwitchOpen)
        this.isFloatingSwitchOpen = isFloatingSwitchOpen
        listener.onConditionChanged(checkConditions())
    }

    companion object {
        private const val TAG = "FloatWindowLifecycle"
    }

}
