/*
 * Offers a menu action that clears seat values in the current room after the user confirms a
 * dialog. onClick reports a stat event and shows an OK/Cancel dialog. The dialog's listener holds
 * the menu callback, and onOk picks a path by the room's tag group type. PC_SKILL rooms reset
 * through an HTTP call that passes the current channel's top and sub ids; the call runs on the io
 * scheduler and its result is handled on the main thread. Other rooms call resetCharmValue on the
 * located service directly.
 */
package com.yy.dreamer.bottomsheet.action

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService as CharmResetService
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpService
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import app.room.core.IBaseRoomCore
import app.zensatra.ZensaTraApi
import app.minigame.RoomEventMarkerOne
import user.ChannelInfoProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * desc  : 心动值重置
 */
class CharmResetAction : BottomSheetMenu.BaseMenuAction() {

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: BottomSheetMenu.MenuActionCallback) {
        StatReporter.report("0010")
        // With a null context no dialog is shown and the menu callback is never invoked.
        context?.let {
            DialogManager(it)
                .showOkCancelDialog("是否清除座位数值", true, CharmResetCallback(callback))
        }
    }

    class CharmResetCallback(
        private val callback: BottomSheetMenu.MenuActionCallback
    ) : DialogCallbacks.OkCancelListener {

        override fun onOk() {
            Logger.info("CharmResetAction", "onOk")
            val roomCore = ServiceLocator.getService(IBaseRoomCore::class.java)
            // A null roomCore compares unequal to PC_SKILL, so it falls through to the service
            // path below.
            if (roomCore?.getCurrentZWRoomTagGroupType() == ZWRoomTagGroupType.PC_SKILL) {
                // If no current channel info is available, no request is made and the menu
                // callback is not invoked.
                DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()?.also {
                    HttpService.getInstance()
                        ?.getApi(HomeHostProvider.getInstance().host, ZensaTraApi::class.java)
                        ?.resetCharm(it.topSid, it.subSid)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ entity ->
                            if (entity.isSuccess) {
                                ToastUtil.show("心动值已重置")
                                EventBus.getDefault().post(RoomEventMarkerOne())
                                // onClickFinished(true) is reached only on a successful response;
                                // a failed response or an error shows a toast and does not call
                                // the callback.
                                callback.onClickFinished(true)
                            } else {
                                ToastUtil.show(entity.msg ?: "心动值重置失败")
                            }
                        }, { e ->
                            Logger.info("CharmResetAction", "resetCharm error: ${e.message}")
                            ToastUtil.show("心动值重置失败")
                        })
                }
            } else {
                // This path reports completion at once, without waiting for any result from
                // resetCharmValue.
                ServiceLocator.getService(CharmResetService::class.java)
                    .resetCharmValue()
                callback.onClickFinished(true)
            }
        }

        override fun onCancel() {
        }

    }
}
