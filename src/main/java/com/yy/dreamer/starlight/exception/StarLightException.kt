/*
 * Runtime error for the star-light flow, flagging whether retrying may help.
 */
package com.yy.dreamer.starlight.exception

class StarLightException(
    val canRetry: Boolean = true,
    message: String,
) : RuntimeException(message) {
}
