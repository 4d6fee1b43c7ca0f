/*
 * Handles the "loveShowRoomNotice" bridge call of the "ui" module. It answers the page with an
 * empty ResultData, then opens CommonChannelNoticePopComponent on the top activity when that
 * activity is a FragmentActivity.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod
import androidx.fragment.app.FragmentActivity
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.ui.components.edit.CommonChannelNoticePopComponent
import com.yy.mobile.util.json.JsonParser
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.GlobleActivityManager

class LoveShowRoomNoticeMethod : JsApiMethod {
    override fun invoke(param: String?, callback: IApiModule.Callback?):String{
        val resultData = ResultData()
        // The reply is sent before the popup is tried, so the page sees the same result even when
        // nothing opens; only this copy is wrapped in single quotes.
        callback?.invokeCallback("'${JsonParser.toJson(resultData)}'")
        val ac = GlobleActivityManager.lifeCallback.getTopActivity()
        if (ac is FragmentActivity){
            FragmentUtils2.showFragment(ac, ac.supportFragmentManager, CommonChannelNoticePopComponent::class.java,
                CommonChannelNoticePopComponent::class.java.simpleName)
        }
        return JsonParser.toJson(resultData)
    }

    override fun getMethodName(): String = "loveShowRoomNotice"

    override fun getModuleName(): String = "ui"
}
