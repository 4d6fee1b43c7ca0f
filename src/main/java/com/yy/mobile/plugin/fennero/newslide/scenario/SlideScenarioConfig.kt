/*
 * Holds a slide scenario's items and optional auto-swipe settings, and converts them to and from
 * JSON through one shared lenient Json instance.
 */
package com.yy.mobile.plugin.fennero.newslide.scenario

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class SlideScenarioConfig(
    val name: String,
    val enable: Boolean,
    val items: List<SlideItem>,
    val autoSwipe: AutoSwipeConfig? = null
) {
    companion object {
        /**
         * Unknown keys are skipped when decoding, and encodeDefaults makes toJson write autoSwipe
         * even when it is null.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }

        // Returns null when the raw text cannot be decoded.
        fun fromJson(raw: String): SlideScenarioConfig? {
            return try {
                json.decodeFromString(serializer(), raw)
            } catch (t: Throwable) {
                null
            }
        }
    }

    fun toJson(): String = json.encodeToString(serializer(), this)
}
