/*
 * Holds the shared log tag for the mic welcome background player.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

/**
 * 欢迎进麦模块通用常量
 */
internal object MicWelcomeConstants {
    const val TAG = "MicWelcomeBgPlayer"
}
