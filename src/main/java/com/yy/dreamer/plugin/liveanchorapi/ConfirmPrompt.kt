/*
 * Declares a suspending confirm prompt whose Boolean gives the user's answer.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 确认式用户提示。
 */
interface ConfirmPrompt {
    suspend fun showAwait(): Boolean
}
