/*
 * Declares a file-private log tag, visible only inside this file.
 */
package com.yy.mobile.plugin.fennero.floatwindow

private const val TAG = "FloatWindowLifecycle"
