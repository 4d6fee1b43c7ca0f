/*
 * Callback receiving whether the open game is open, plus optional extra JSON.
 */
package com.yy.mobile.plugin.fennero.ui.service

interface OpenGameStateListener {
    fun onGameStateChange(isOpen: Boolean, extraJson: String?)
}
