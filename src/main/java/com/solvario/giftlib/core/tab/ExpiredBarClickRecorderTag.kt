/*
 * Declares a file-private log tag string for the tab package.
 */
package com.solvario.giftlib.core.tab

private const val TAG = "ExpiredBarClickRecorder"
