/*
 * Declares a log tag string private to this file.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

private const val TAG = "TopMicSeatViewModel"
