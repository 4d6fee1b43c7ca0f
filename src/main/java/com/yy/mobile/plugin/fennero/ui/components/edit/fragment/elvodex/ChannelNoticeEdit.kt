/*
 * Handles the "editNotice" call from a web page by opening an editor for the room notice. In rooms
 * where ITemplateManager reports isPcDorlaNia, it opens the web editor via
 * toEditSignalChannelNoticeWeb and passes the page's prohibitEditNotice flag. Otherwise it shows
 * EditSignalChannelNoticeDialogFragment on the WebView's activity. A ResultData JSON string is
 * returned synchronously in both cases.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import com.yy.common.javascript.JsApiMethod

import helper.ActivityHelper

import android.webkit.WebView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.edit.EditSignalChannelNoticeDialogFragment
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import org.json.JSONObject

class ChannelNoticeEdit: JsApiMethod, IApiModule.ApiMethod {

    companion object {
        private const val TAG = "ChannelNoticeEdit"
    }

    fun register() {
        JsBridge.register(this)
    }

    fun unregister() {
        JsBridge.unregister(this)
    }

    override fun getMethodName() = "editNotice"

    override fun getModuleName() = "ui"

    override fun invoke(webView: WebView?, param: String?, callback: IApiModule.Callback?): String {
        var resultJson = ""
        Logger.info(TAG, "param: $param")
        val data = ResultData()
        // A missing ITemplateManager counts as not PC, so the native dialog path is taken.
        val isPc = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isPcDorlaNia() ?: false
        if(isPc) {
            // A null param, unparsable JSON or an absent key all yield false, so the web editor
            // then receives "0".
            val prohibitEditNotice = param?.let {
                try {
                    JSONObject(it).optBoolean("prohibitEditNotice")
                } catch (e: Exception) {
                    Logger.error(TAG, "prohibitEditNotice error: ${e.message}")
                    false
                }
            } ?: false
            toEditSignalChannelNoticeWeb(prohibitEditNotice)
        } else {
            ActivityHelper.findFragmentActivity(webView?.context)?.let {
                // show is posted to the WebView's message queue, so the dialog appears only after
                // invoke has returned. The callback goes to the dialog rather than being called
                // here.
                webView?.post {
                    EditSignalChannelNoticeDialogFragment(webView, callback)
                        .show(it.supportFragmentManager, EditSignalChannelNoticeDialogFragment.TAG)
                }
            } ?: run {
                // Reached when no FragmentActivity is found, or when webView is null so that post
                // yields null; the page then gets code -1.
                data.code = -1
                data.msg = "host view is null or not attached"
            }
        }

        resultJson = JsonParser.toJson(data)
        Logger.info(TAG, "resultJson: $resultJson")
        return resultJson
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        // 应该不会走到这
        Logger.error(TAG, "It shouldn't be invoke")
        return ""
    }
}
