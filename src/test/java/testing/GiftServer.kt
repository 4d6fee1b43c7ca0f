package testing

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream

/** The revenue server's gift side: the room's props ids (1010), then the props table (1075), zlib and Base64 packed; other requests succeed. */
object GiftServer {
    fun gift(id: Int, name: String): JSONObject = JSONObject().put("propsId", id).put("name", name).put("visible", "true")
        .put("usable", "true").put("desc", JSONObject().put("staticIcon", "$id.png"))
        .put("pricingList", JSONArray().put(JSONObject().put("currencyAmount", 10).put("currencyType", 4)))

    /** Serves [gifts]; each request the server gets goes to [requests]. */
    fun start(vararg gifts: JSONObject, requests: MutableList<JSONObject> = mutableListOf()) = RevenueServer.serve { request ->
        synchronized(requests) { requests += request }
        val reply = RevenueServer.reply(request).put("appId", request.optInt("appId")).put("channelId", request.optInt("channelId"))
        when (request.getInt("cmd")) {
            1010 -> reply.put("showPropIdList", JSONArray(gifts.map { JSONObject().put("propsId", it.getInt("propsId")).put("tabId", 0) }))
            1075 -> {
                val packed = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(JSONArray(gifts.toList()).toString().toByteArray()) } }
                reply.put("compressData", Base64.encodeToString(packed.toByteArray(), Base64.NO_WRAP)).put("md5Hash", "v1")
            }
        }
        reply
    }
}
