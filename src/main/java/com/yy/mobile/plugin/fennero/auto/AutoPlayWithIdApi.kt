/*
 * Offers an automation endpoint that plays a gift's fullscreen effect, chosen by gift id and
 * level. A URI matching the automation authority and the playEffectWithID path is read on the UI
 * thread: gift id, play type and level come from the path, and optional Base64 effect keys from
 * the keyInfo query. The gift is looked up in the current room type's gift data and its desc
 * "effectList" is parsed into AutoEffectInfo entries. The entry with the requested level is posted
 * on the EventBus as a GiftEffectDataEvent, together with the decoded keys. Exceptions inside the
 * handler are logged and swallowed, so a bad request plays nothing.
 */
package com.yy.mobile.plugin.fennero.auto

import android.text.TextUtils

import com.solvario.giftlib.core.data.GiftFetchApi
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.auto.entity.AutoEffectInfo
import com.yy.mobile.plugin.fennero.core.gift.buss.bean.GiftEffectInfo
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.parseInt

import tv.athena.gift.core.giftapi.bean.GiftInfo

class AutoPlayWithIdApi : IRestApiList {

    companion object {
        const val API_NAME = "AutoPlayWithIDValueApi"
        private const val AUTHORITY = "automation"
    }

    /**
     * restApi is initialised during construction, so the list returned here always holds that one
     * handler.
     */
    override fun getList(): List<IRestApiEx<*>> {
        return listOf(restApi)
    }

    /**
     * The authority and path pattern together select which URIs reach run; the pattern needs
     * exactly three segments after playEffectWithID.
     */
    private val restApi = object : SeldaTixApi() {

        override fun getAuthority() = AUTHORITY
        override fun getPath() = "playEffectWithID/*/*/*"

        override fun run() {
            // All the work runs on the activity's UI thread, so the lookup, the JSON parsing and
            // the EventBus post all happen there.
            getParam().activity.runOnUiThread {
                try {
                    val uri = getParam().uri
                    // Segment 0 is the fixed "playEffectWithID", so a path like
                    // playEffectWithID/123/1/2 gives giftId 123, playType 1 and level 2.
                    val giftId = uri.pathSegments[1].parseInt()
                    val playType = uri.pathSegments[2].parseInt()
                    val level = uri.pathSegments[3].parseInt()
                    val keyString = uri.getQueryParameter("keyInfo")
                    val keys = this.getGiftConfigResult(keyString)
                    Logger.info(API_NAME,"giftId=${giftId} playType=${playType} level=${level} ")
                    val giftInfo = findGiftInfoById(giftId)
                    giftInfo?.let {
                        val effect = getEffectByLevel(level,it)
                        // Nothing is posted when the gift is not found, no effect matches the
                        // level, or effectValid fails.
                        if (effect != null && effect.effectValid()) {
                            EventBus.getDefault().post(GiftEffectDataEvent(effect.fullScreen, effect.fullscreenEffectMp4, effect.fullscreenEffectSvga,effect.fullscreenEffectMp4WithKeys,
                                keys,giftId,it.name))
                        }
                    }
                } catch (e : Exception) {
                    Logger.error(API_NAME,"error=${e.message}")
                }
            }

        }

        // Matches propsId against every gift of the current room type and skips null entries
        // through the ?: false. It returns null when no GiftFetchApi is available, when the list
        // is null or when nothing matches.
        private fun findGiftInfoById(giftId: Int): GiftInfo? {

            val zwRoomType = QuadeLioEngine.getRoomType()


            Logger.info(API_NAME,"zwRoomType=${zwRoomType} giftId=${giftId}")

            val giftFetchApi = DartsApi.getDartsNullable(GiftFetchApi::class.java)
            val allGiftData = giftFetchApi?.getAllGiftData(zwRoomType)
            val find = allGiftData?.find {
                it?.let {
                    giftId == it.propsId
                } ?: false
            }
            Logger.debug(API_NAME,"find=$find")
            return find
        }

        // Returns the first parsed effect whose level equals the requested one; map is used only
        // for its early return, so later matches are ignored. Parse errors inside the list are
        // caught in parseEffectInfoList, so this catch covers reading desc.
        private fun getEffectByLevel(level:Int,giftInfo: GiftInfo):AutoEffectInfo? {
            try {
                val effectListDesc = giftInfo.desc.optString("effectList")
                Logger.debug(API_NAME,"desc = ${effectListDesc}")
                val autoEffectInfoList = parseEffectInfoList(effectListDesc)
                autoEffectInfoList.map {
                    if (it.level == level) {
                        Logger.debug(API_NAME,"find effect=${it}")
                        return it
                    }
                }
            } catch (e : Exception) {
                Logger.error(API_NAME,"getEffect erro=${e.message}")
            }

            return null
        }

        // A null keyInfo yields an empty list. Otherwise the decoded UTF-8 JSON object becomes one
        // GiftConfigResult per entry, keyed by the entry name. A value beginning with "http" is
        // marked as an image, so {"name":"Tom"} gives a non-image entry holding "Tom".
        private fun getGiftConfigResult(keyInfo: String?) : List<GiftConfigResult> {

            val result = mutableListOf<GiftConfigResult>()
            keyInfo?.let {
                val json = String(Base64Utils.decode(it, 2), Charsets.UTF_8)
                val files = JsonParser.fromJsonToMap(json, String::class.java, Any::class.java)
                Logger.info(API_NAME,"effectKeys=${files}")

                files.forEach {
                    result.add(GiftConfigResult(it.key,"",it.key,isImage = it.value.toString().startsWith("http"),it.value.toString()))
                }

            }
            return result
        }

        // Expects a JSON array whose elements are all objects. If one element throws, the loop
        // stops but the entries added before it are kept, because the catch wraps the whole loop.
        private fun parseEffectInfoList(effectJson:String): List<AutoEffectInfo> {
            val result = mutableListOf<AutoEffectInfo>()
            try {
                if(!TextUtils.isEmpty(effectJson)) {
                    val jsonParser = com.google.gson.JsonParser()
                    val array: JsonArray = jsonParser.parse(effectJson).asJsonArray
                    for (jsonElement in array) {
                        // 订单配置的特效
                        var effectInfo: AutoEffectInfo?
                        val effectObject = jsonElement as JsonObject
                        if (effectObject.has("effectUrls") && effectObject["effectUrls"] != null) {
                            val effectUrls = effectObject["effectUrls"]
                            // effectUrls holds JSON text inside a string, so it is parsed a second
                            // time before being mapped into GiftEffectInfo.
                            val giftEffectInfo = JsonParser.fromJson(jsonParser.parse(effectUrls.asString).asJsonObject, GiftEffectInfo::class.java)
                            if(giftEffectInfo != null) {
                                // A missing level defaults to 0, so a request for level 0 matches
                                // such entries.
                                val level = if (effectObject.has("level")) effectObject["level"].asInt else 0
                                Logger.debug(API_NAME,"effectUrls 有了")
                                effectInfo = AutoEffectInfo()
                                effectInfo.level = level
                                effectInfo.fullscreenEffectMp4 = giftEffectInfo.fullScreenEffectMp4
                                effectInfo.fullscreenEffectSvga = giftEffectInfo.fullScreenEffectSvga
                                effectInfo.fullscreenEffectMp4WithKeys = giftEffectInfo.fullScreenEffectMp4WithKey
                                effectInfo.fullScreen = giftEffectInfo.fullScreen
                                result.add(effectInfo)
                            }
                        } else {
                            Logger.debug(API_NAME,"effectUrls 没有")
                            // Without effectUrls, the object's own fields are mapped straight onto
                            // AutoEffectInfo.
                            result.add(JsonParser.fromJson(effectObject,AutoEffectInfo::class.java))
                        }
                    }
                }

            }catch (e: Exception) {
                Logger.error(API_NAME,e)
            }
            return result
        }

    }


}
