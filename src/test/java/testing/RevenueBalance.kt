package testing

import org.json.JSONObject
import tv.athena.live.streambase.services.revenue.RevenueService

/** The revenue server answering the gift SDK's balance query (cmd 1005) with this balance. */
object RevenueBalance {
    fun answer(balance: Double) {
        RevenueService.getInstance().registerServer(0) { packet ->
            val all = packet.toBytes()
            val request = JSONObject(JSONObject(String(all.copyOfRange(15, all.size))).getString("payload"))
            if (request.getInt("cmd") != 1005) null
            else JSONObject().put("cmd", 2005).put("seq", request.getString("seq")).put("result", 1)
                .put("balance", balance).toString().toByteArray()
        }
    }
}
