/*
 * Holds one private constant naming a config, so only code inside this object can read it.
 */
package com.yy.dreamer.plugin.channelapi.config

object YomiFlavorConstants {
    private const val configName = "YomiZenbeZaConfig"
}
