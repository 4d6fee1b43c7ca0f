/*
 * Holds the exclusion log tag as a file-private constant.
 */
package com.yy.dreamer.starlight.capture

private const val tag = "ExcludeHandler#STARLIGHT#"
