/*
 * Declares a file-private tag equal to the literal GameSwitchRepo passes to Logger.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch.repo

private const val logTag = "GameSwitchRepo"
