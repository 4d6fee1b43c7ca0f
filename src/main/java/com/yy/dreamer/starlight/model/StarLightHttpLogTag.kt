/*
 * Exposes one compile-time tag string, visible within this module, that ends with the same suffix
 * as the other log tags.
 */
package com.yy.dreamer.starlight.model

internal object StarLightHttpLogTag {

    const val LOG_TAG = "HttpRepo#STARLIGHT#"

}
