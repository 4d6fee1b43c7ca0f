/*
 * Clears seat values after a confirmation. A click reports an event and, when an activity is
 * present, shows an OK/Cancel dialog whose ResetCharmCallback holds the menu callback. On OK,
 * voice rooms reset through the ZensaTraApi HTTP service and finish only on a successful response.
 * Other room types call LantaRenService and finish at once.
 */
package com.yy.dreamer.bottomsheet.action

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.room.api.LantaRenService
import app.room.event2.ReservedFlag
import app.seat.ZensaTraApi
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.http.HttpServiceFactory
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.EventBus
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import user.ChannelInfoProvider

// 清除座位数值
class ClearSeatValueAction: DefaultMenuAction() {


    override fun onClick(
            activity: Context?, fragmentManager: FragmentManager,
            callback: ClickCallback
    ) {
        WellatoReporter.reportEvent("0010")
        // onClickFinished is not called here; it is left to ResetCharmCallback.
        activity?.let {
            DialogManager(it).showOkCancelDialog("是否清除座位数值", true,
                ResetCharmCallback(
                    callback
                ))
        }
    }

    /**
     * Keeps the menu callback so the click can be finished after the dialog, possibly after an
     * asynchronous request.
     */
    private class ResetCharmCallback(
        private val callback: ClickCallback,
    ) : DialogCallbacks.OkCancelListener {
        override fun onCancel() {

        }

        /**
         * Voice rooms reset over HTTP for the current channel's topSid/subSid. Other room types
         * reset through LantaRenService and finish at once.
         */
        override fun onOk() {
            Logger.debug("CharmResetAction", "onOk")
            // A null ITemplateManager makes this comparison false, so the non-voice branch is
            // taken.
            if (ServiceLocator.get(ITemplateManager::class.java)?.roomType == RoomType.ROOM_VOICE) {
                // If there is no ChannelInfoProvider or current channel info, no request is sent
                // and the callback is not finished.
                DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                    ?.currentChannelInfo?.apply {
                        // The request runs on the io scheduler and its result is handled on the
                        // main thread, where the toast and EventBus post happen; errors are only
                        // logged.
                        HttpServiceFactory.getInstance()?.getService(
                            HomeHostProvider.SingletonHolder.get().host, ZensaTraApi::class.java
                        )?.resetCharm(topSid, subSid)?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                                handleResetResult(callback, it)
                            }, { e ->
                                Logger.debug("CharmResetAction", "resetCharm error: $e")
                            })
                    }
            } else {
                ServiceLocator.get(LantaRenService::class.java).resetCharmValue()
                callback.onClickFinished(true)
            }
        }

        private fun handleResetResult(callback: ClickCallback, it: BaseEntity) {
            // Success shows a toast, posts ReservedFlag and finishes. Failure shows the server
            // msg, or a default text when it is null, and does not finish.
            if (it.isSuccess) {
                ToastUtil.show("心动值已重置")
                EventBus.getDefault().post(ReservedFlag())
                callback.onClickFinished(true)
            } else {
                ToastUtil.show(it.msg ?: "心动值重置失败")
            }
        }
    }
}
