/*
 * Exposes one automation REST route that plays a gift effect from a URL given in the link. When
 * the route runs, it switches to the activity's UI thread and reads the effect URL, play type and
 * format from the path. It turns the optional Base64 keyInfo query into GiftConfigResult entries
 * and posts a GiftEffectDataEvent on the EventBus. Any exception is only logged, so a bad link
 * posts no event.
 */
package com.yy.mobile.plugin.fennero.auto

import android.util.Base64
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.PlayTypeUtils
import java.net.URLDecoder

/**
 * Automation restApi
 * 对外提供接口
 * Path: automation/playEffect/{encoded url}/{playType}/{playFmt}, optional query parameter keyInfo (Base64 JSON)
 */
class AutoPlayWithUrlValueApi : IRestApiList {

    companion object {
        private const val AUTHORITY = "automation"
        const val apiName = "AutoPlayWithUrlValueApi"
    }

    /**
     * Anonymous SeldaTixApi that carries this route's authority and path pattern; getList returns
     * only this instance.
     */
    private val restApi = object : SeldaTixApi() {
        override fun getAuthority(): String {
            return AUTHORITY
        }

        // The three wildcards mean a matching link has pathSegments 1 to 3; segment 0 is
        // playEffect itself.
        override fun getPath(): String = "playEffect/*/*/*"

        override fun run() {
            getNavParam().activity.runOnUiThread {
                try {
                    val uri = getNavParam().uri
                    val url = uri.pathSegments[1]
                    val playType = PlayTypeUtils.parseInt(uri.pathSegments[2])
                    val playFmt = uri.pathSegments[3]
                    // Decodes the URL segment, so a percent-encoded effect address becomes a plain
                    // string.
                    val effctUrlStr = URLDecoder.decode(url)
                    val tmpKeyInfo = uri.getQueryParameter("keyInfo")
                    val giftConfigList = getGiftConfigResult(tmpKeyInfo)
                    Logger.i(apiName, "effctUrlStr= ${effctUrlStr} playType=$playType playfmt=$playFmt")
                    // playFmt picks the slot. For mp4, the URL goes in the second argument and the
                    // third is empty; for any other format, such as svga, it is the reverse. The
                    // fourth argument gets the URL either way.
                    EventBus.getDefault().post(GiftEffectDataEvent(playType == 0, if(playFmt == "mp4") effctUrlStr else "",
                        if(playFmt == "mp4") "" else effctUrlStr, effctUrlStr, giftConfigList, 0, ""))
                } catch (e: Exception) {
                    Logger.e(apiName, "error=${e.message}")
                }
            }
        }

        // Returns an empty list when keyInfo is absent. Malformed Base64 or JSON throws here, and
        // run catches it, so no event is posted.
        private fun getGiftConfigResult(tmpKeyInfo: String?): MutableList<GiftConfigResult> {
            val giftConfigResult = mutableListOf<GiftConfigResult>()
            tmpKeyInfo?.let {
                val json = String(Base64Utils.decode(it, Base64.NO_WRAP))
                val effectKeys = JsonParser.fromJsonMap(json, String::class.java, Any::class.java)
                Logger.i("AutoPlayWithIDValueApi", "effectKeys=$effectKeys")
                effectKeys.forEach {
                    val effectKey = it.key
                    // Each map entry becomes one config, with its key used as both giftKey and
                    // givingAnimation. A value starting with http is flagged isImage, and
                    // non-string values are stored through toString.
                    val effectValue = it.value.toString()
                    val includeHttp = effectValue.startsWith("http")
                    giftConfigResult.add(
                        GiftConfigResult(
                            giftKey = effectKey,
                            giftTypeKey = "",
                            givingAnimation = effectKey,
                            isImage = includeHttp,
                            mp4File = effectValue
                        )
                    )
                }
            }

            return giftConfigResult
        }
    }

    override fun getList(): List<IRestApiEx<*>> = listOf(restApi)

}
