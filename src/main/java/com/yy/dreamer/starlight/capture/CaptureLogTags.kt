/*
 * Log tag passed to Logger by the three capture strategies.
 */
package com.yy.dreamer.starlight.capture

internal const val CAPTURE_TAG = "ViewCaptureStrategy#STARLIGHT#"
