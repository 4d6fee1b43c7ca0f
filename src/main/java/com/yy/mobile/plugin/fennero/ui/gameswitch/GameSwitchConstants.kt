/*
 * Declares a log tag string that is private to this file.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

private const val TAG = "GameSwitchService"
