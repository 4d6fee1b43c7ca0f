/*
 * Exposes an "editNotice" method in the "ui" module to web pages through JsBridge. When a page
 * calls it with its WebView, it opens an EditSignalChannelNoticeDialogFragment that gets that
 * WebView and the page's callback. Pages can reach the method only between calls to register and
 * unregister.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import com.yy.common.javascript.JsApiMethod
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.ui.components.edit.EditSignalChannelNoticeDialogFragment
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

class EditNoticeApi : JsApiMethod, IApiModule.ApiMethod {


    private fun showEditDialog(
        view: WebView,
        jsSdkApiCallback: IApiModule.ApiCallback?,
        activity: FragmentActivity
    ) {
        val editSignalChannelNoticeDialogFragment = EditSignalChannelNoticeDialogFragment(view, jsSdkApiCallback)
        editSignalChannelNoticeDialogFragment.show(activity.supportFragmentManager, EditSignalChannelNoticeDialogFragment.TAG)
    }

    companion object {
        private const val TAG = "ChannelNoticeEdit"
    }

    override fun invoke(view: WebView?, jsonParam: String?, jsSdkApiCallback: IApiModule.ApiCallback?): String {
        val result = ResultData()
        // The context must itself be a FragmentActivity; any other context makes the safe cast
        // give null, and the call fails with code -1.
        val activity = view?.context as? FragmentActivity
        if (view != null && activity != null) {
            // Posting defers the dialog until after invoke has returned, so the returned result
            // only says the dialog was scheduled, not that it was shown.
            view.post {
                showEditDialog(view, jsSdkApiCallback, activity)
            }
        } else {
            result.code = -1
            result.msg = "host view is null or not attached"
        }
        val resultJson: String = JsonParser.toJson(result)
        Logger.debug(TAG, "resultJson: $resultJson")
        return resultJson
    }

    override fun invoke(jsonParam: String?, jsSdkApiCallback: IApiModule.ApiCallback?): String {
        Logger.warn(TAG, "It shouldn't be invoke")
        return ""
    }

    override fun getMethodName(): String = "editNotice"

    override fun getModuleName() = "ui"

    fun register() {
        JsBridge.register(this)
    }

    fun unregister() {
        JsBridge.unregister(this)
    }

}
