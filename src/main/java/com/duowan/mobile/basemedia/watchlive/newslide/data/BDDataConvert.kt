/*
 * Turns a raw JSON response into a JSON string with code, message and data fields, then hands it
 * to a callback together with a session string. convert parses the text into
 * RealAlvoRiaDataSource, copies errno and errmsg, and re-serializes the inner data list through
 * Gson. A null parse result or any exception instead yields an error object with code "-1" and an
 * empty data array, sent with an empty session.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import org.json.JSONArray
import org.json.JSONObject

object BDDataConvert {
    const val TAG = "BDDataConvert"

    /**
     * 数据异常
     */
    private fun emptyJson2(dataJson: JSONObject): JSONObject {
        dataJson.put("code", "-1")
        dataJson.put("message", "数据异常")
        dataJson.putOpt("data", JSONArray())
        return dataJson
    }

    fun convert(
        source: String,
        callback: (sequence: String, json: String) -> Unit
    ) {
        val responseJson = JSONObject()
        try {
            val realAlvoRiaDataSource =
                JsonParser.fromJson(source, RealAlvoRiaDataSource::class.java)
                    ?: return callback.invoke("", emptyJson2(responseJson).toString())

            val session = realAlvoRiaDataSource.data?.session
            // An empty session is only logged and still passed on.
            if (session?.isEmpty() == true) {
                Logger.debug(TAG, "session?.isEmpty() == true")
            }
            Logger.debug(TAG, realAlvoRiaDataSource.data?.data.toString())

            responseJson.put("code", realAlvoRiaDataSource.errno)
            responseJson.put("message", realAlvoRiaDataSource.errmsg)
            // If the inner data is null, Gson writes "null", and JSONArray("null") throws, which
            // leads into the error path.
            responseJson.put(
                "data", JSONArray(Gson().toJson(
                    realAlvoRiaDataSource.data?.data,
                    object : TypeToken<List<Any>>() {}.type
                ))
            )

            val json = responseJson.toString()
            callback.invoke(session ?: "", json)
        } catch (e: Exception) {
            Logger.error(TAG, e)
            callback.invoke("", emptyJson2(responseJson).toString())
        }
    }
}
