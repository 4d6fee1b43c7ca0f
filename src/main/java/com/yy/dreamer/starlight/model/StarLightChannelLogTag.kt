/*
 * Holds one channel log tag string as a constant that is private to this object and only reachable
 * from inside it.
 */
package com.yy.dreamer.starlight.model

internal object StarLightChannelLogTag {

    private const val CHANNEL_TAG = "StarLightChannelModel#STARLIGHT#"

}
