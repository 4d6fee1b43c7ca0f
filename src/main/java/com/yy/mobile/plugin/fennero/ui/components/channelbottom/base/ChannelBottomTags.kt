/*
 * Declares a log tag that, being private, is visible only here.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

private const val TAG = "ChannelBottomComponent"
