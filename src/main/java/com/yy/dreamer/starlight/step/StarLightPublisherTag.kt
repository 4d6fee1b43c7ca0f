/*
 * Declares a string prefix that is visible only in this file.
 */
package com.yy.dreamer.starlight.step

private const val prefix = "StarLightPublisher#STARLIGHT#"
