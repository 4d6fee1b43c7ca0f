/*
 * Exposes a fixed tag string through a getter, visible only inside this module.
 */
package com.yy.dreamer.starlight.step

object ScreenCaptureLogTags {
    internal val tag: String
        get() = "ScreenCapture#STARLIGHT#"
}
