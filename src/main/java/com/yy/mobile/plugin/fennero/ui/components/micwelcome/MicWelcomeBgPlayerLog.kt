/*
 * Holds the log tag used by every MicWelcomeBgPlayer log call.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

/**
 * 上麦欢迎背景播放器日志
 */
object MicWelcomeBgPlayerLog {
    const val TAG = "MicWelcomeBgPlayer"
}
