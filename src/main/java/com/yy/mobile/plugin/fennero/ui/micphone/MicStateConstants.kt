/*
 * Holds one log tag, private to this file and visible nowhere else.
 */
package com.yy.mobile.plugin.fennero.ui.micphone

private const val TAG = "MicState"
