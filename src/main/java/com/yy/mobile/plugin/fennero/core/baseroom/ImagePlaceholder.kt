/*
 * Holds the image placeholder token and its regex-escaped form for pattern matching.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

object ImagePlaceholder{
    const val  IMG_PLACEHOLDER = "{img_place}"
    const val  IMG_PLACEHOLDER_REGEX = "\\{img_place\\}"
}
