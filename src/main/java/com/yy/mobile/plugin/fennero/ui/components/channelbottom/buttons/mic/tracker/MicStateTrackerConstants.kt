/*
 * Log tag string, private to this file and so visible only here.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.tracker

private const val TAG = "MicStateTracker"
