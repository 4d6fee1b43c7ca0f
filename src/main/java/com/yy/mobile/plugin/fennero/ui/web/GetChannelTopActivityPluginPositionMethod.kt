/*
 * Reports to a web page the on-screen bounds of a top-left pendant view, looked up by activity id.
 * The actId in the param JSON selects the view from PendantViewRegistry. The view's size and
 * screen location fill a PositionInfo, which is serialized and sent both through the callback (in
 * single quotes) and as the return value.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.ui.components.pendant.PendantViewRegistry
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.StatusBarUtil
import org.json.JSONObject

class GetChannelTopActivityPluginPositionMethod : JsApiMethod{
    override fun getMethodName(): String {
        return "getChannelTopActivityPluginPosition"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        Logger.info("GetChannelTopActivityPluginPositionMethod", "param = $param")

        val info = PositionInfo()
        // If the param is null or empty, the actId is not positive, no view matches, or the JSON
        // fails to parse, PositionInfo keeps its defaults.
        if (param != null && param.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(param)
                // optLong yields 0 when actId is missing or not numeric, and the check below
                // treats that as no lookup.
                val actId = jsonObject.optLong("actId")
                Logger.info("GetChannelTopActivityPluginPositionMethod", "param.actId = $actId")
                if (actId > 0) {
                    val pendantView = PendantViewRegistry.findLTPendantItemById(actId)
                    if (pendantView != null) {
                        info.setWidth(pendantView.width.toFloat())
                        info.setHeight(pendantView.height.toFloat())
                        val xy = IntArray(2)
                        pendantView.getLocationOnScreen(xy)
                        info.setX(xy[0].toFloat())
                        // Y is measured from the bottom of the status bar rather than the screen
                        // top. For example, a screen y of 300 with a 60-pixel status bar gives
                        // 240.
                        info.setY(xy[1].toFloat() - StatusBarUtil.getStatusBarHeight(BasicConfig.getInstance().appContext))
                    }
                }
            } catch (e: Exception) {
                // malformed param: the default position is returned
            }
        }

        val json = JsonParser.toJson(info)
        Logger.info("GetChannelTopActivityPluginPositionMethod", "PositionInfo = $json")
        callback?.invokeCallback("'$json'")
        return json
    }

}
