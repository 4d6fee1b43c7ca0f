/*
 * Confirmation outcome: either cancelled, or failed carrying a reason text.
 */
package com.yy.dreamer.plugin.liveanchorapi

sealed class ConfirmState {
    object Cancelled : ConfirmState()
    data class Failed(val reason: String) : ConfirmState()
}
