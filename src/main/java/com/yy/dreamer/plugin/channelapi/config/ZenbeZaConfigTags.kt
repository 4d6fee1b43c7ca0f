/*
 * Holds one private log tag string in a companion object.
 */
package com.yy.dreamer.plugin.channelapi.config

class ZenbeZaConfigTags {
    companion object {
        private const val TAG = "FenneRoFlavorConfigImpl"
    }
}
