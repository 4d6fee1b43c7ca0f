/*
 * Answers the page's getPropInfoById request with one gift's name, price, icon and buyability. It
 * reads propsId from the JSON param and takes the room type from ITemplateManager. The room type
 * then chooses the revenue instance and channel for findGiftById. Each outcome goes both to the
 * optional JS callback, as JSON inside single quotes, and to the return value.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod

import ServiceLocator2.ServiceLocator

import com.yy.mobile.plugin.fennero.core.gift.getPricingValue as getType68Price
import com.yy.mobile.plugin.fennero.core.gift.hasUnlimitedPricing as hasUnlimitedType68
import app.gift.api.toRevenueType

import com.google.gson.JsonObject
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import org.json.JSONObject

class GetPropInfoByIdMethod : JsApiMethod {

    private val tag = "GetPropIndoByIdMethod"

    override fun getMethodName(): String {
        return "getPropInfoById"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        result.code = 0
        result.msg = ""
        Logger.info(tag, "GetPropIndoById params=$param")
        // An empty or null param stops here with code -1, and the callback and the return value
        // carry the same ResultData.
        return if (StringUtils2.isEmpty(param)) {
            result.code = -1
            result.msg = "解析param参数出错"
            callback?.invokeCallback("'${JsonParser.toJson(result)}'")
            JsonParser.toJson(result)
        } else {
            try {
                val o = JSONObject(param)
                // A missing or unparsable propsId becomes 0 and is still looked up rather than
                // rejected.
                val propId = o.optInt("propsId", 0)
                val gSvr = ServiceLocator.get(ITemplateManager::class.java)
                val roomType = gSvr.roomType
                // The same room type selects both the revenue channel passed to findGiftById and
                // the revenue instance below.
                val revenueType = roomType.toRevenueType().usedChannel.toInt()
                val revenue = RevenueSdkInit.getInstance().getRevenue(roomType)
                val giftService = revenue?.giftService
                val giftInfo = if (revenue != null && giftService != null) {
                    giftService.findGiftById(propId, revenueType)
                } else {
                    null
                }
                // No revenue instance, no gift service and an unknown id all end here with the
                // same code -1 reply.
                if (giftInfo == null) {
                    result.code = -1
                    result.msg = "查不到礼物"
                    val data = JsonObject()
                    callback?.invokeCallback("'${JsonParser.toJson(result)}'")
                    JsonParser.toJson(result)
                } else {
                    val data = JsonObject()
                    data.addProperty("propsId", propId)
                    data.addProperty("name", giftInfo.name)
                    data.addProperty("canBuy", !giftInfo.hasUnlimitedType68())
                    data.addProperty("amethyst_price", giftInfo.getType68Price())
                    data.addProperty("staticIcon", giftInfo.staticIcon)
                    result.data = data.toString()
                    // On success the callback gets only the data object, while the return value is
                    // the whole ResultData holding data as a string.
                    callback?.invokeCallback("'${JsonParser.toJson(data)}'")
                    Logger.info(tag, "已回调 ${result.data}")
                    JsonParser.toJson(result)
                }
            }catch (e: Exception){
                Logger.error(tag, e)
                result.code = -1
                result.msg = "解析参数出错"
                callback?.invokeCallback("'${JsonParser.toJson(result)}'")
                JsonParser.toJson(result)
            }
        }
    }
}
