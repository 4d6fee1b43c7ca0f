/*
 * Single-method interface, so a lambda can supply an AudioQualityConfig on demand.
 */
package anchor.callback

import tv.athena.live.streamanagerchor.config.AudioQualityConfig

fun interface AudioConfigProvider {
    fun getAudioConfig() : AudioQualityConfig
}
