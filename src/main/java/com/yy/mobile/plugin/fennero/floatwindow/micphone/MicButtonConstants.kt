/*
 * Declares a log tag that, being private, only this file can reach.
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

private const val TAG = "MicrophoneButton"
