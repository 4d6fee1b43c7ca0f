// Stand-in for the host app's JSON helper (com.yy.dreamer.utils.JsonParserUtils): objects as JSON text, through Gson.
package com.yy.dreamer.utils

import com.google.gson.Gson

object JsonParserUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun toJsonText(value: Any?): String = gson.toJson(value)
}
