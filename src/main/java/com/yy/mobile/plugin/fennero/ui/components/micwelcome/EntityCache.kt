package com.yy.mobile.plugin.fennero.ui.components.micwelcome

import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.util.log.MLog
import java.util.LinkedHashMap

/** Access-ordered LRU cache of parsed SVGA entities by URL, holding at most 24 entries. */
internal class EntityCache : LinkedHashMap<String, SVGAVideoEntity>(24, 0.75f, true) {
    /**
     * Called after each insert; true drops the least recently accessed entry. Reads count as
     * access.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, SVGAVideoEntity>?): Boolean {
        val evict = size > 24
        if (evict) {
            MLog.debug("MicWelcomeTextEffectPlayer", "entityCache evict, url=${eldest?.key}")
        }
        return evict
    }
}
