/*
 * Menu action that toggles the room's translit_text_switch. It reads the room id and the current
 * switch from GameCenterDispatcher's receiver cache. It then sends a SetRoomSwitchReq with the
 * opposite value through the RoomIxbeTra HTTP service on an io thread and toasts the reply on the
 * main thread. The click callback is reported finished immediately: while the request is still
 * pending, or after the room id is rejected.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.common.http.HttpServiceFactory
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.ClickCallback
import com.yy.dreamer.bottomsheet.action.BottomSheetMenu.DefaultMenuAction
import app.seat.ZensaTraApi as RoomIxbeTra
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SetRoomSwitchReq
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SoundToTextAction : DefaultMenuAction() {
    private val tag = "SoundToTextAction"
    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        super.onClick(context, fragmentManager, callback)
        // Missing room info gives roomId 0, which fails the check below, and translitTextSwitch
        // false.
        val roomId = GameCenterDispatcher.getReceiverCache().roomInfo?.roomId ?: 0L
        val translitTextSwitch = GameCenterDispatcher.getReceiverCache().roomInfo?.translitTextSwitch ?: false

        if (roomId > 0L) {
            // The value sent inverts the cached switch: a cached true sends "0", and a cached
            // false or missing value sends "1".
            val switchValue = if (translitTextSwitch) "0" else "1"
            Logger.info(
                tag, "SetRoomSwitchReq roomNo=$roomId" +
                    "  switchValue=$switchValue "
            )

            val req = SetRoomSwitchReq(
                roomId, "translit_text_switch", switchValue
            )
            HttpServiceFactory.getInstance().create(RoomIxbeTra::class.java)
                .setRoomSwitch(req) // httpservice服务
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) // 线程调度
                .subscribe({
                    Logger.info(tag, "SetRoomSwitchReq success:$it")
                    var msg = ""
                    // result 0 means success. Any other value shows the failure text followed
                    // by the server message, or nothing after it when that message is null.
                    if (it.result == 0) {
                        // The check uses switchValue rather than the cached flag, so the toast and
                        // report match the value just requested. "0" reports 60141885 and "1"
                        // reports 60141884.
                        if (switchValue == "0") {
                            WellatoReporter.reportTypeAndPkType("60141885")
                            msg = "已关闭字幕工具"
                        } else {
                            WellatoReporter.reportTypeAndPkType("60141884")
                            msg = "已开启字幕工具"
                        }
                    } else {
                        msg = "字幕工具设置失败:" + (it.msg ?: "")
                    }
                    ToastUtil.show(msg)
                }, {
                    // Request errors are only logged, and no toast is shown.
                    Logger.warn(tag, "SetRoomSwitchReq error:${it.message}")
                })
        } else {
            Logger.warn(tag, "SetRoomSwitchReq roomId is error")
            ToastUtil.show("设置失败，房间ID参数错误")
        }
        callback.onClickFinished(true)
    }
}
