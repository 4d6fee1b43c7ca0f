/*
 * Edits the notice of a UGC channel, using the same prefilled editor but sending the change over
 * HTTP instead of waiting for a bus event. onGetText posts the room id and truncated text to
 * updateBulletinPath on the HomeHostProvider host. The request runs on the io scheduler and its
 * result is delivered on the main thread. A result of 0 leads to updateSuccess, and any other
 * result or an error leads to updateFailure. An 8-second failRunnable disposes the pending request
 * and reports failure, and onDismiss cancels that timer. No notice is kept locally and no WebView
 * is refreshed.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit

import app.channel.room.RoomController
import app.seat.ZensaTraApi
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinReq
import com.yy.mobile.plugin.fennero.core.lantaren.bean.UpdateUGCBulletinResp
import com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment
import com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.EmojiReader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EditUGCChannelNoticeDialogFragment : EditTextDialogFragment(), NoticeChangeListener {

    /**
     * Holds the in-flight request so the timeout can dispose it; each submit replaces it.
     */
    private var updateDisposable: Disposable? = null

    // 失败倒数时
    private val failRunnable = Runnable {
        YYTaskExecutor.runOnMainThread {
            // Disposing before the toast stops a late response from firing updateSuccess or
            // updateFailure after the timeout has already reported failure.
            updateDisposable?.dispose()
            toast("修改公告失败")
            hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTextListener(this)
        this.showEmoji = false
        activity?.let { activity ->
            fetchServiceNotice(activity)
        }
    }

    private fun fetchServiceNotice(act: FragmentActivity) {
        //注入roomService
        val roomService = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        val content = roomService?.curChannelOfficialNotice

        // A null notice reaches the editor as an empty string through editNotice.
        editNotice(act, content) // 修改公告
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

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        YYTaskExecutor.removeTask(failRunnable)
    }

    @SuppressLint("CheckResult")
    override fun onGetText(input: String, tag: String?) {
        // Inputs over 150 characters are rejected before any loader or timer starts.
        if (input.length > 150) {
            this.toast(getString(R.string.notice_length_exceed))
            return
        }

        this.showLoading("提交修改中")

        val newNotice = EmojiReader.truncate(input, 150)
        Logger.i(TAG, "onGetText $input tag:$tag")
        // A missing RoomController or room id sends room 0.
        val roomId = ServiceLocator.get(RoomController::class.java)?.getRoomId()?.toInt() ?: 0

        // The timer is armed before the request starts, so the 8-second window covers the whole
        // round trip.
        YYTaskExecutor.executeDelayed(failRunnable, 8000L)
        updateDisposable = HttpServiceFactory.getInstance().createService(HomeHostProvider.getInstance().host, ZensaTraApi::class.java)
            .updateBulletinForUGC(updateBulletinPath, UpdateUGCBulletinReq(roomId, newNotice.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp: UpdateUGCBulletinResp ->
                if (resp.result == 0) {
                    // Only a result of exactly 0 counts as success.
                    updateSuccess()
                } else {
                    // Any other result shows the server's msg, which may be null.
                    updateFailure(resp.msg)
                }
            }, { e: Throwable ->
                Logger.e(TAG, "updateBulletinForUGC throwable: $e")
                // Network or parsing errors show a fixed message instead of the exception text.
                updateFailure(message = "修改公告失败")
            })
    }

    /**
     * Shared by both failure paths of the request.
     */
    private fun updateFailure(message: String?) {
        // 请求结束，删除任务
        YYTaskExecutor.removeTask(failRunnable)
        this.toast(message)
        this.hideLoading()
    }

    private fun updateSuccess() {
        // 请求成功，删除任务
        YYTaskExecutor.removeTask(failRunnable)
        this.hideLoading()
        this.toast("修改公告成功")
        // Dismissing runs onDismiss, which removes failRunnable again; removing it twice has no
        // extra effect.
        this.dismissAllowingStateLoss()
    }

    companion object {
        // log TAG
        private const val TAG = "EditUGCChannelNoticeDialogFragment"

        // 唯一key
        private const val actionKey = "key_action_notice"

        /**
         * The relative path is passed to updateBulletinForUGC on a service built for the host from
         * HomeHostProvider.
         */
        const val updateBulletinPath = "/web/channel/skillcard/roomNo/internal/updateBulletin"
    }
}
