/*
 * Holds shared default values for limit, step and scale.
 */
package com.duowan.yylove.graffitikit

object GraffitiDefaults {
    const val DEFAULT_LIMIT = 100
    const val DEFAULT_STEP = 10
    const val DEFAULT_SCALE = 0.5
}
