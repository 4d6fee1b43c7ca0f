/*
 * Exposes a compile-time tag string, visible within this module, for the config code in this
 * package.
 */
package com.yy.dreamer.starlight.publess

internal object StarLightConfigLogTag {
    const val LOG_TAG = "StarLightConfig#STARLIGHT#"

}
