/*
 * Defines a log tag that only code in this file can use.
 */
package com.yy.dreamer.starlight.step

private const val TAG = "PictureUpload#STARLIGHT#"
