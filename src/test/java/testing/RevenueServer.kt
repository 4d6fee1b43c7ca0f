package testing

import org.json.JSONObject
import tv.athena.live.streambase.services.revenue.RevenueService

/** The revenue server (app 0): each request's JSON (the payload after the packet's 15-byte header) is handed to [answer], whose JSON is the reply (null: none). */
object RevenueServer {
    fun serve(answer: (request: JSONObject) -> JSONObject?) = RevenueService.getInstance().registerServer(0) { packet ->
        val all = packet.toBytes()
        val request = JSONObject(JSONObject(String(all.copyOfRange(15, all.size), Charsets.UTF_8)).getString("payload"))
        answer(request)?.toString()?.toByteArray(Charsets.UTF_8)
    }

    /** The success reply to a request: its cmd + 1000, its seq, result 1. */
    fun reply(request: JSONObject): JSONObject =
        JSONObject().put("cmd", request.getInt("cmd") + 1000).put("seq", request.getString("seq")).put("result", 1)
}
