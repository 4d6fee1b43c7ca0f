/*
 * Lets the user edit the current channel's official notice in a text dialog and submits it through
 * DreamerRoomApi.updateBulletin. onCreate fills the editor with the stored notice, and onGetText
 * checks the length, shows a loader, saves the text in pendingNotice, sends the update and arms an
 * 8-second failRunnable. Success comes back as a bus event through
 * EditSignalChannelNoticeEventProxy, bound in onEventBind and unbound in onEventUnBind.
 * onBulletinChanged cancels the timer, copies pendingNotice into notice, pushes it to the WebView
 * and JS callback, and dismisses the dialog.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import app.channel.room.RoomController
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import servicehub.ServiceHub

import android.content.DialogInterface
import android.os.Bundle
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.EmojiReader
import com.bratevik.api.svc.SvcEvent

import org.json.JSONObject

import tv.athena.live.channel.IChannelService

class EditSignalChannelNoticeDialogFragment(private val mWebView: WebView? = null, private val callback: IApiModule.JsCallback? = null) : EditTextDialogFragment(),
    NoticeChangeListener {

    /**
     * Created on the first onEventBind and reused afterwards, so a later bind does not make a new
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    // 唯一key
    private val actionKey = "key_action_notice"

    // 已修改好的公告
    private var notice: String = ""

    // 待修改的公告
    private var pendingNotice = ""

    // 失败倒数时
    private val failRunnable = Runnable {
        // Moves to the main thread before touching the UI; it only runs if neither the success
        // event nor onDismiss removed it within 8 seconds.
        YYTaskExecutor.runOnMainThread {
            toast("修改公告失败")
            hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTextListener(this)
        this.showEmoji = false
        // With no activity attached, the editor is never filled and notice stays empty.
        activity?.let { activity ->
            fetchServiceNotice(activity)
        }
    }

    private fun fetchServiceNotice(act: FragmentActivity) {
        //注入roomService
        val roomService = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        val content = roomService?.curChannelOfficialNotice

        editNotice(act, content) // 修改公告
        // A null notice from the provider is stored as an empty string.
        notice = content ?: ""
    }

    private fun editNotice(act: FragmentActivity, oldNotice: String?) {
        val editText = act.resources.getString(R.string.room_notice)
        this.showEditor(
            actionKey,
            0,
            150,
            oldNotice ?: "",
            editText,
            "请输入房间公告信息",
            10
        )
    }

    /**
     * The callback gets the JSON of a ResultData whose msg is the notice, while the WebView gets
     * the raw text. For He said "hi", JSONObject.quote produces onNoticeChange("He said \"hi\"").
     */
    private fun refreshWebNotice(notice: String) {
        // 刷新 js
        val data = ResultData()
        data.msg = notice
        val result = JsonParser.toJson(data)
        mWebView?.let {
            Logger.i(TAG, "javascript:onNoticeChange=$notice")
            // 公告内容作为 JS 字符串字面量传入，避免引号等字符破坏脚本
            it.loadUrl("javascript:onNoticeChange(${JSONObject.quote(notice)})")
        }
        // This runs whether or not a WebView was given.
        callback?.invokeCallback(result)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here stops a failure toast from appearing after the dialog is gone.
        YYTaskExecutor.removeTask(failRunnable)
    }

    /**
     * Handles any bulletin-update response delivered while the dialog is bound.
     */
    @BusEvent(scheduler = 2)
    fun onBulletinChanged(args: SvcEvent.ETSvcBulliteUpdateRes) {
        // 请求成功，删除任务
        YYTaskExecutor.removeTask(failRunnable)
        this.hideLoading()
        this.toast("修改公告成功")
        // pendingNotice is only set in onGetText, so with no earlier submit this stores an empty
        // string.
        notice = pendingNotice
        // 刷新 js
        this.refreshWebNotice(notice)
        this.dismissAllowingStateLoss()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (null == eventBinder) {
            eventBinder = EditSignalChannelNoticeEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onGetText(input: String, tag: String?) {
        // Checks the raw input, so 151 characters are rejected with a toast and nothing is sent.
        if (input.length > 150) {
            this.toast(getString(R.string.notice_length_exceed))
            return
        }
        // Without the channel service it returns before the loader shows, so no spinner is left
        // running.
        val channelApi = ServiceHub.getService(IChannelService::class.java)?.channelApi ?: return

        this.showLoading("提交修改中")

        val newNotice = EmojiReader.truncate(input, 150)
        Logger.i(TAG, "onGetText $input tag:$tag")
        // The same truncated text goes into pendingNotice and the request, so a success reports
        // what was sent.
        pendingNotice = newNotice.toString()
        // 调用接口更新公告
        val topId = (ServiceLocator.get(RoomController::class.java))?.getRoomTopSid() ?: 0L
        val subId = (ServiceLocator.get(RoomController::class.java))?.getRoomSubSid() ?: 0L
        // If DreamerRoomApi is unavailable, nothing is sent but the timer still fires, so the user
        // sees the failure toast after 8 seconds.
        DartsApi.getDartsNullable(DreamerRoomApi::class.java)?.updateBulletin(
            topId,
            subId,
            newNotice.toString(),
            channelApi
        )
        // 8秒内未收到结果则提示失败
        YYTaskExecutor.executeDelayed(failRunnable, 8000L)
    }

    companion object {
        // log TAG
        val TAG: String = "EditSignalChannelNoticeDialogFragment"
    }
}
