/*
 * Keeps one StarLightRecord per seq as a JSON string in StarLightStore. Saving wraps the moment
 * with its sid, ssid and ext and writes it under a key built from the seq. Reading parses that
 * JSON back, and removing deletes the key. All three go through key(), so they always address the
 * same entry.
 */
package app.starlight.cache

import app.starlight.StarLightMoment
import com.yy.dreamer.starlight.store.StarLightStore
import com.yy.mobile.util.log.Logger
import app.gift.serial.JsonUtils

class StarLightCacheRepo {

    /**
     * Example: seq "42" gives the key "star_light_item_details_42".
     */
    private fun key(seq: String): String {
        return "star_light_item_details_$seq"
    }

    fun getRecord(seq: String): StarLightRecord? {
        Logger.d(TAG, "getRecord by seq:$seq")
        return try {
            val key = key(seq)
            val json = StarLightStore.getString2(key)
            if (json == null) null else JsonUtils.fromJson(json, StarLightRecord::class.java)
        } catch (e: Exception) {
            // Any failure while reading or parsing deletes the stored entry and returns null, so a
            // bad entry is not parsed again on the next read.
            Logger.e(TAG, "load cache parse json object", e)
            StarLightStore.remove2(key(seq))
            null
        }
    }

    fun removeRecord(seq: String) {
        Logger.d(TAG, "removeRecord by seq:$seq")
        StarLightStore.remove2(key(seq))
    }

    fun saveRecord(starLight: StarLightMoment, sid: Long, ssid: Long, ext: String) {
        Logger.d(TAG, "saveRecord by seq:${starLight.seq}")
        try {
            // The arguments go in constructor order (starLight, ext, sid, ssid), which differs
            // from this method's parameter order (sid, ssid, ext).
            val record = StarLightRecord(starLight, ext, sid, ssid)
            val json = JsonUtils.toJson(record)
            if (json != null) {
                StarLightStore.putString2(key(starLight.seq), json)
            } else {
                // Nothing is stored in this case, and any exception is only logged.
                Logger.w(TAG, "saveRecord parse json get null")
            }

        } catch (e: Exception) {
            Logger.e(TAG, "saveRecord ${starLight.seq}", e)
        }
    }
}
