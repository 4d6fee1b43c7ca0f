/*
 * Declares ExpandApi, which exposes gift expand data as a raw map and as a parsed
 * CCSendGiftExpand, and derives isHonorStreaming from the map.
 */
package com.solvario.gift.buss.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

private const val HONOR_STREAMING_KEY: String = "honorStreaming"
private const val HONOR_STREAMING_VALUE: Double = 1.0

interface ExpandApi {
    fun getExpandMap(): Map<String, Any?>?

    fun getExpand(): CCSendGiftExpand?

    val isHonorStreaming: Boolean
        get() {
            LogInjectManager.info("Inject_IExpandApi\$DefaultImpls", arrayOf<Any?>("isHonorStreaming", this))
            val any = getExpandMap()?.get(HONOR_STREAMING_KEY)
            // A numeric 1 or the string "1" gives true; any other value, a missing key or a null
            // map gives false.
            return when (any) {
                is Number -> any.toDouble() == HONOR_STREAMING_VALUE
                is String -> any == "1"
                else -> false
            }
        }
}
