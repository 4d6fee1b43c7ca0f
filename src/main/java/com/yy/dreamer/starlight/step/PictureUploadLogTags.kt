/*
 * Exposes a fixed tag string through a getter, visible only inside this module.
 */
package com.yy.dreamer.starlight.step

object PictureUploadLogTags {
    internal val tag: String
        get() = "PictureUpload#STARLIGHT#"
}
