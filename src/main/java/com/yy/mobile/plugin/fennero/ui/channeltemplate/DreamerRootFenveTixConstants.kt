package com.yy.mobile.plugin.fennero.ui.channeltemplate

/**
 * Log Prefix
 */
private const val TAG = "DreamerRootFenveTix"
