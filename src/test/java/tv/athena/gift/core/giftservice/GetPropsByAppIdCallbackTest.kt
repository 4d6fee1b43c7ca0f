/*
 * Checks under Robolectric that loadAllGift lists a gift once for each tab it is shown under. It
 * checks this both on a first load and on a second load right after. The server lists gift 1 under
 * tabs 1 and 2 for cmd 1010. For cmd 1075 it sends the props table as deflated, Base64-encoded
 * JSON. Both replies carry the md5 value "v1". load starts one query and blocks in
 * HostStart.waitFor until onSuccess has set a result.
 */
package tv.athena.gift.core.giftservice

import android.util.Base64
import com.yy.mobile.ContextHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.GiftServer
import testing.HostStart
import testing.RevenueServer
import tv.athena.gift.RevenueManager
import tv.athena.gift.api.MiddleRevenueConfig
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam
import java.io.ByteArrayOutputStream
import java.util.zip.DeflaterOutputStream

@RunWith(RobolectricTestRunner::class)
class GetPropsByAppIdCallbackTest {

    @Test
    fun aGiftTheServerShowsUnderTwoTabsIsListedUnderEach() {
        // the revenue server shows gift 1 under tabs 1 and 2 (cmd 1010); its props table (1075) is packed as the server packs it
        RevenueServer.serve { request ->
            val reply = RevenueServer.reply(request).put("appId", request.optInt("appId")).put("channelId", request.optInt("channelId"))
            when (request.getInt("cmd")) {
                1010 -> reply.put("propDataMd5", "v1").put("showPropIdList", JSONArray(listOf(1, 2).map { JSONObject().put("propsId", 1).put("tabId", it) }))
                1075 -> {
                    // use closes the deflater, which writes the end of the compressed stream,
                    // before toByteArray reads the bytes.
                    val packed = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(JSONArray().put(GiftServer.gift(1, "rose")).toString().toByteArray()) } }
                    reply.put("compressData", Base64.encodeToString(packed.toByteArray(), Base64.NO_WRAP)).put("md5Hash", "v1")
                }
            }
            // Any other command still gets the base reply with result 1.
            reply
        }
        ContextHelper.init(RuntimeEnvironment.getApplication())
        val gifts = RevenueManager.instance().addRevenueConfig(
            MiddleRevenueConfig.MiddleRevenueConfigBuilder().setAppId(5).setUseChannel(1).build())!!.getGiftService()
        fun load(): LoadAllGiftResult? {
            var loaded: LoadAllGiftResult? = null
            gifts.loadAllGift(LoadAllGiftParam(), object : IGiftRequestCallback<LoadAllGiftResult> {
                override fun onSuccess(result: LoadAllGiftResult) { loaded = result }
                // Failures are ignored, so only a success ends the wait.
                override fun onFail(code: Int, reason: GiftFailReason?) {}
            })
            HostStart.waitFor { loaded != null }
            return loaded
        }

        // first from the server's table, then from the cache it filled: each list keeps both tabs
        val fromServer = load()
        val fromCache = load()
        // One gift listed under two tabs: each list must hold it twice, in tab order 1 then 2.
        assertEquals(listOf(1, 2), fromServer?.giftList?.map { it.tabId })
        assertEquals(listOf(1, 2), fromCache?.giftList?.map { it.tabId })
    }
}
