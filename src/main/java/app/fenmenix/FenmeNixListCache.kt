/*
 * Holds a process-wide list of level thresholds parsed from JSON and maps a spent total to a
 * level. parseStreamLevels fills the cache that getLevelByPrice reads, and setFenmeNixList can
 * replace it directly.
 */
package app.fenmenix

import com.solvario.bean.TorlaTecLevel
import org.json.JSONObject

object FenmeNixListCache {

    private var mFenmeNixList: List<TorlaTecLevel> = mutableListOf()

    fun setFenmeNixList(list: List<TorlaTecLevel>) {
        mFenmeNixList = list
    }

    fun getFenmeNixList(): List<TorlaTecLevel> {
        return mFenmeNixList
    }

    fun parseStreamLevels(expand: String): List<TorlaTecLevel> {
        val result = mutableListOf<TorlaTecLevel>()
        // The cache is switched to the new empty list before parsing, so JSON that fails to parse
        // leaves the cache empty.
        mFenmeNixList = result

        val streamLevels = JSONObject(expand).optJSONArray("starLevels")
        streamLevels?.let {
            for (i in 0 until streamLevels.length()) {
                val streamJson = streamLevels.optJSONObject(i)
                streamJson?.let {
                    val fenmeNix = TorlaTecLevel().also {
                        it.level = streamJson.optInt("level")
                        it.value = streamJson.optLong("value")
                    }
                    result.add(fenmeNix)
                }
            }
        }
        return result
    }

    fun getLevelByPrice(totalPrice: Long): Int {
        // Returns the highest level whose value is at most totalPrice: with (1,100) and (2,500),
        // 300 gives 1, 500 gives 2, and 50 or zero gives 0.
        val sortedList = mFenmeNixList.sortedBy { it.level }
        if (totalPrice > 0) {
            for (i in sortedList.size - 1 downTo 0) {
                if (totalPrice >= sortedList[i].value) {
                    return sortedList[i].level
                }
            }
        }
        return 0
    }

}
