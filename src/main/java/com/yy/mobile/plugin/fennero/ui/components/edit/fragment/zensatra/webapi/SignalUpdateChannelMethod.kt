/*
 * Applies channel-setting changes requested by a web page in a WebView. The page sends a JSON
 * object, and invoke turns its notice, its session_key/value pair or its session_array into
 * bulletin or channel-info update requests on the channel API. Two keys open native dialogs on the
 * WebView's thread instead, and the choices made there go back out through sendRequest. Some
 * single-key updates are preceded by a guest-limit request and then sent 1500 ms later. invoke
 * returns a JSON ResultData at once, and only the session_array path also reports the server's
 * answer later through the JS callback, by writing into that same ResultData instance.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.yy.common.javascript.JsApiMethod
import ServiceLocator2.ServiceLocator
import servicehub.ServiceHub
import callback.ResultCallback
import channelapi.ChannelApiArgs
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.core.channel.MobileChannelInfo.SpeakModal
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.widget.MicTypeChoiceDialog
import com.yy.mobile.plugin.fennero.ui.components.widget.LanlaRoCallback
import com.yy.mobile.plugin.fennero.ui.widget.InputMicOrderTimeDialog
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.FragmentUtils2
import com.bratevik.api.sess.SessEvent
import org.json.JSONObject
import tv.athena.live.channel.IChannelService
import user.ChannelInfoProvider

/**
 * 频道信息更新，包括频道公告等。
 *
 */
class SignalUpdateChannelMethod : JsApiMethod, IApiModule.ApiMethod {

    /**
     * Returns the fixed method name, which with getModuleName identifies this handler as
     * updateChInfoReq in the "signal" module.
     */
    override fun getMethodName(): String {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("getMethodName"))
        return "updateChInfoReq"
    }

    override fun getModuleName(): String {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("getModuleName"))
        return "signal"
    }

    /**
     * The overload without a WebView only logs a warning and returns an empty string; it sends no
     * request and never calls the callback.
     */
    override fun invoke(param: String?, callback: IApiModule.ApiCallback?): String {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("invoke", param, callback))
        Logger.w(TAG, "It shouldn't be invoke")
        return ""
    }
    /**
     * One call can do several things: a non-empty notice updates the bulletin, and session_key is
     * then handled whatever the notice did. A null param leaves resultData untouched, and any
     * exception (bad JSON, a non-object entry in session_array) sets code -1 with the exception
     * text.
     */
    override fun invoke(webView: WebView?, param: String?, callback: IApiModule.ApiCallback?): String {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("invoke", webView, param, callback))
        val resultData = ResultData()
        kotlin.run {
            try {
                if (param != null) {
                    val jo = JSONObject(param)
                    if (jo.has("notice")) {
                        // optString does not return null here, so the safe call always runs and
                        // only an empty notice skips the update. The top and sub sid fall back to
                        // 0 without a ChannelInfoProvider, and nothing is sent if the channel
                        // service or its channelApi is missing.
                        jo.optString("notice")?.apply {
                            if (isNotEmpty()) {
                                ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.also {
                                    it.updateBulletin(
                                        ChannelApiArgs.BulletinInfo(
                                            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid
                                                ?: 0L,
                                            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid
                                                ?: 0L,
                                            jo.optString("notice")
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // optInt gives 0 and optString gives "" when a field is absent, so a request
                    // carrying only a notice lands in the else branch with key 0.
                    val key = jo.optInt("session_key")
                    val value = jo.optString("value")
                    Logger.i(TAG, jo.toString())
                    when (key) {
                        // 发言模式
                        275 -> {
                            // Both dialog keys ignore value and return the result unchanged; with
                            // a null webView nothing is shown.
                            webView?.post {
                                LogInjectManager.info(
                                    "Inject_SignalUpdateChannelMethod",
                                    arrayOf<Any?>("invoke\$lambda-5\$lambda-1", this@SignalUpdateChannelMethod, webView)
                                )
                                showMicStyleDialog(webView)
                            }
                        }

                        // 麦序时间
                        276 -> {
                            webView?.post {
                                LogInjectManager.info(
                                    "Inject_SignalUpdateChannelMethod",
                                    arrayOf<Any?>("invoke\$lambda-5\$lambda-2", this@SignalUpdateChannelMethod, webView)
                                )
                                openDefaultMicDialog(webView)
                            }
                        }

                        else -> {
                            // Key 0 or a blank value routes to session_array. If that is absent
                            // too, the result is -1 unless a non-empty notice was sent above.
                            if (key != 0 && !value.isBlank()) {
                                // Worked cases: key 296 with "0", or key 306/311 with "1", sets
                                // one of these flags, while key 306 with "0" sets neither and goes
                                // straight to sendRequest.
                                val isGuestForbinMaixuOpen =
                                    value == "0" && (key == 296)
                                val isOtherOpen = value == "1" && (key == 306 || key == 311)

                                // A missing provider or channel info counts as not limited.
                                val isGuestLimited = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentChannelInfo?.isGuestLimited ?: false

                                Logger.i(TAG, "isGuestForbinMaixuOpen=$isGuestForbinMaixuOpen isOtherOpen=$isOtherOpen isGuestLimited=$isGuestLimited")

                                // When a flag is set and the channel is not yet guest limited, the
                                // guest-limit request goes first and the requested change follows
                                // 1500 ms later, for example 297="1" now and 306="1" after the
                                // delay. Either way the outcome is only logged by
                                // SendRequestCallback and never returned to the page.
                                if (isGuestLimited || (!isGuestForbinMaixuOpen && !isOtherOpen)) {
                                    sendRequest(key, value)
                                } else {
                                    openGuestLimit()
                                    // Handler() binds to the Looper of the thread running invoke,
                                    // so the delayed send runs on that thread.
                                    Handler().postDelayed({
                                        LogInjectManager.info(
                                            "Inject_SignalUpdateChannelMethod",
                                            arrayOf<Any?>("invoke\$lambda-5\$lambda-3", this@SignalUpdateChannelMethod, key, value)
                                        )
                                        sendRequest(key, value)
                                    }, 1500)
                                }
                            } else if (jo.has("session_array")) {
                                Logger.d(TAG, "requestChInfoUpdate handle session_array")
                                // Keys are narrowed with toShort, so a session_key of 32768
                                // becomes -32768, and a repeated key keeps its last value. Values
                                // become bytes in the platform default charset.
                                val updareArray = HashMap<Short, ByteArray>()
                                val array = jo.optJSONArray("session_array")
                                if (array != null) {
                                    val passArrayLen = array.length()
                                    for (index in 0 until passArrayLen) {
                                        // The cast throws for a non-object entry, and the outer
                                        // catch turns that into code -1.
                                        val passObj = array[index] as JSONObject
                                        val key = passObj.optInt("session_key")
                                        val value = passObj.optString("value")
                                        Logger.d(TAG, "requestChInfoUpdate session_key=$key value=$value")
                                        updareArray[key.toShort()] = value.toByteArray()
                                    }
                                }

                                // An explicit sid or ssid in the request overrides the current
                                // channel; otherwise the provider's id is used, or 0 if there is
                                // none.
                                val sid = if (jo.has("sid")) { jo.optLong("sid") } else {
                                    DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
                                }
                                val ssid = if (jo.has("ssid")) { jo.optLong("ssid") } else {
                                    DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
                                }
                                // The last argument is the current time in milliseconds as a
                                // decimal string.
                                val channelUpdateArgs = ChannelApiArgs.ChannelUpdateArgs(
                                    sid,
                                    ssid,
                                    updareArray,
                                    System.currentTimeMillis().toString()
                                )
                                ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.also {
                                    // This is the only path that hands the page's callback to the
                                    // channel API; UpdateChannelInfoCallback later overwrites code
                                    // and msg in this same resultData and sends it again.
                                    it.requestChInfoUpdate(channelUpdateArgs, UpdateChannelInfoCallback(resultData, callback))
                                }
                            } else if (jo.optString("notice").isEmpty()) {
                                // Reached when key is 0 or value is blank, no session_array exists
                                // and no notice was given. A non-empty notice alone counts as
                                // success with nothing more to do.
                                resultData.code = -1
                                resultData.msg = "必要参数为空"
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                resultData.code = -1
                resultData.msg = e.toString()
                Logger.e(TAG, "invoke", e)
            }
        }

        // When nothing above set an error, code and msg stay as ResultData was constructed.
        return JsonParser.toJson(resultData).also {
            Logger.i(TAG, "resultJson: $it")
        }
    }

    /**
     * 开启游客限制。
     */
    private fun openGuestLimit() {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("guestLimitOpen"))
        Logger.i(TAG, "guestLimit")
        // Sends session key 297 with value "1" through the same single-key path as any other
        // update.
        sendRequest(297, 0x1.toString())
    }

    /**
     * Builds a one-entry update for the current channel (0 for missing ids), stamped with the
     * current time. Its result goes to SendRequestCallback, which only logs, so callers learn
     * nothing of success or failure. Without the channel service nothing is sent.
     */
    private fun sendRequest(key: Int, value: String) {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("sendRequest", key, value))
        val args = ChannelApiArgs.ChannelUpdateArgs(
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L,
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L,
            hashMapOf(key.toShort() to value.toByteArray()),
            System.currentTimeMillis().toString()
        )
        ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.also {
            it.requestChInfoUpdate(args, SendRequestCallback())
        }
    }

    private fun showMicStyleDialog(webView: WebView) {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("showMicStyleDialog", webView))
        // A missing RoomController or room detail makes lorlenoChannel count as false, so the
        // dialog is shown.
        val roomController = ServiceLocator.getService(RoomController::class.java)
        // When lorlenoChannel is true the mode change is refused with a toast and no dialog is
        // shown.
        val isThirdParty = roomController?.getCachedRoomDetailInfo()?.lorlenoChannel ?: false
        if (isThirdParty) {
            ToastUtil.show("当前不支持更换发言模式")
            return
        }
        // Without a FragmentActivity behind the WebView no dialog appears. The chosen mode is
        // applied later through the callback, not when the dialog is created.
        getFragmentActivity(webView)?.also {
            val dialog = FragmentUtils2.showFragment(
                it,
                it.supportFragmentManager,
                null,
                MicTypeChoiceDialog::class.java,
                "SignalUpdateChannelMethod_showMicStyleDialog"
            ) as? MicTypeChoiceDialog
            dialog?.apply {
                callback = object : LanlaRoCallback {
                    // Each of the three handled modes is passed unchanged to changeVoiceStyle; any
                    // mode not listed here sends nothing.
                    override fun onSpeanMode(speankMode: SpeakModal) {
                        LogInjectManager.info(
                            "Inject_SignalUpdateChannelMethod\$showMicStyleDialog\$1\$1",
                            arrayOf<Any?>("onSpeanMode", speankMode)
                        )
                        Logger.i(TAG, "-----onSpeanMode speankMode=${speankMode.name}")
                        when (speankMode) {
                            SpeakModal.Free -> {
                                changeVoiceStyle(SpeakModal.Free)
                            }

                            SpeakModal.Chair -> {
                                changeVoiceStyle(SpeakModal.Chair)
                            }

                            SpeakModal.MicQueue -> {
                                changeVoiceStyle(SpeakModal.MicQueue)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 改变发言模式
     */
    private fun changeVoiceStyle(speakModal: SpeakModal) {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("changeVoiceStyle", speakModal))
        // Uses key 275, the same key whose request opened the dialog, with the mode's number as a
        // decimal string.
        sendRequest(275, speakModal.number().toString())
    }

    /**
     * Walks the ContextWrapper chain through baseContext; a theme wrapper around the activity
     * needs one step. An Activity that is not a FragmentActivity is unwrapped further, and a chain
     * that ends on a non-wrapper gives null.
     */
    private fun getFragmentActivity(webView: WebView): FragmentActivity? {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("getFragmentActivity", webView))
        var context = webView.context
        if (context is FragmentActivity) return context
        while (context is ContextWrapper) {
            context = context.baseContext
            if (context is FragmentActivity) return context
        }
        return null
    }

    private fun openDefaultMicDialog(webView: WebView) {
        LogInjectManager.info("Inject_SignalUpdateChannelMethod", arrayOf<Any?>("openDefaultMicDialog", webView))
        getFragmentActivity(webView)?.also {
            val args = Bundle()
            val champion = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentChannelInfo
            // Prefills the dialog with the channel's current mic time, or "300" when there is no
            // channel info.
            args.putString("content", (champion?.microTime ?: 300).toString())
            val dialog = FragmentUtils2.showFragment(
                it,
                it.supportFragmentManager,
                args,
                InputMicOrderTimeDialog::class.java,
                "InputMicOrderTimeDialog"
            ) as? InputMicOrderTimeDialog
            dialog?.listener = object : DialogCallbacks.InputDialogListener {
                override fun cancel() {
                    LogInjectManager.info(
                        "Inject_SignalUpdateChannelMethod\$openDefaultMicDialog\$1\$1",
                        arrayOf<Any?>("cancel")
                    )
                }

                override fun confirm(content: String?): Boolean {
                    LogInjectManager.info(
                        "Inject_SignalUpdateChannelMethod\$openDefaultMicDialog\$1\$1",
                        arrayOf<Any?>("confirm", content)
                    )
                    // Only non-empty input is sent, as key 276 and exactly as entered. confirm
                    // returns true whether or not anything was sent.
                    if (!StringUtils2.isEmpty(content)) {
                        Logger.i("BaseRoomDetailFragment", "set mic time: $content")
                        sendRequest(276, content.toString())
                    }

                    return true
                }

                override fun onExit() {
                    LogInjectManager.info(
                        "Inject_SignalUpdateChannelMethod\$openDefaultMicDialog\$1\$1",
                        arrayOf<Any?>("onExit")
                    )
                }
            }

            // The event is reported once the dialog is requested, even if showFragment did not
            // return an InputMicOrderTimeDialog.
            WellatoReporter.reportEvent("0017")
        }
    }

    /**
     * The outer class and both nested callbacks share TAG for logging.
     */
    companion object {
        private const val TAG = "SignalUpdateChannelMethod"
    }

    /**
     * Delivers the asynchronous outcome of a session_array update to the page. On success it sends
     * the server's code and message; on failure it sends errorCode and desc, or "保存失败" when desc
     * is null. It changes the ResultData it was given, so the object invoke already serialized
     * ends up holding these values. Errors while serializing or calling back are logged and
     * dropped, and with a null callback the outcome is only logged.
     */
    class UpdateChannelInfoCallback(
        private val resultData: ResultData,
        private val callback: IApiModule.ApiCallback?
    ) : ResultCallback<SessEvent.ERequestOperRes> {
        override fun onSuccess(result: SessEvent.ERequestOperRes) {
            LogInjectManager.info("Inject_SignalUpdateChannelMethod\$invoke\$2\$5", arrayOf<Any?>("onSuccess", result))
            Logger.i(
                TAG,
                "requestChInfoUpdate onSuccess code:${result.mResCode} " +
                    ",mOperType:${result.mOperType}, mResMsg:${result.mResMsg}, "
            )
            try {
                resultData.code = result.mResCode
                resultData.msg = result.mResMsg
                val resultJson = JsonParser.toJson(resultData)
                callback?.invokeCallback(resultJson)
            } catch (e: Exception) {
                Logger.e(TAG, "requestChInfoUpdate onSuccess", e)
            }
        }

        override fun onFailure(errorCode: Int, desc: String?) {
            LogInjectManager.info(
                "Inject_SignalUpdateChannelMethod\$invoke\$2\$5",
                arrayOf<Any?>("onFailure", errorCode, desc)
            )
            Logger.w(TAG, "requestChInfoUpdate onFailure $errorCode $desc")
            try {
                resultData.code = errorCode
                resultData.msg = desc ?: "保存失败"
                val resultJson = JsonParser.toJson(resultData)
                callback?.invokeCallback(resultJson)
            } catch (e: Exception) {
                Logger.e(TAG, "requestChInfoUpdate onFailure", e)
            }
        }
    }

    /**
     * Used by sendRequest; both outcomes are only logged and nothing reaches the page.
     */
    class SendRequestCallback : ResultCallback<SessEvent.ERequestOperRes> {
        override fun onSuccess(result: SessEvent.ERequestOperRes) {
            LogInjectManager.info("Inject_SignalUpdateChannelMethod\$sendRequest\$1", arrayOf<Any?>("onSuccess", result))
            Logger.i(TAG, "requestChInfoUpdate onSuccess $result")
        }

        override fun onFailure(errorCode: Int, desc: String?) {
            LogInjectManager.info(
                "Inject_SignalUpdateChannelMethod\$sendRequest\$1",
                arrayOf<Any?>("onFailure", errorCode, desc)
            )
            Logger.w(TAG, "requestChInfoUpdate onFailure $errorCode $desc")
        }
    }
}
