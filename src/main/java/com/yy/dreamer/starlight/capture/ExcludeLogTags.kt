/*
 * Log tag for the debug and error output of ExcludeHandler and ExcludeViews.
 */
package com.yy.dreamer.starlight.capture

internal const val EXCLUDE_TAG = "ExcludeHandler#STARLIGHT#"
