/*
 * Connects the bottom gift-panel component to ZensaTraBottomContainer for IM rooms. getView builds
 * the container with this object as its BottomOperator and returns the container's view.
 * onSendGift then routes the send button: on the Team tab a skill gift opens the DaShen flow and
 * an empty selection shows a prompt. Every other selection is sent as a single gift.
 */
package com.yy.mobile.plugin.fennero.gift

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.api.CCQuadeLioBottomComApi
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.gifttab.teamtab.DaShenSkillInfo
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.gift.send.ImSendGiftSender
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class ZensaTraGiftBottomComApi : CCQuadeLioBottomComApi() {


    companion object {
        private const val TAG = "ZensaTraGiftBottomComApi"
    }

    override fun attach(context: Context?, rootView: View?, currentView: View?, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_ImRoomGiftBottomComApi", arrayOf<Any?>("attach", context, rootView, currentView, fragmentManager))
        super.attach(context, rootView, currentView, fragmentManager)
    }

    override fun getView(context: Context?): View? {
        LogInjectManager.info("Inject_ImRoomGiftBottomComApi", arrayOf<Any?>("getView", context))
        Logger.info(TAG, "getBottomLayout")
        // A null context yields no view and builds no container.
        if (context != null) {
            val container = ZensaTraBottomContainer(
                    from(),
                    RoomType.IM,
                    context,
                    this
            )
            // Must run before getContainer so that the wrapper is set up when the view is built.
            initBottomWrapper(container)
            return container.getContainer(null);
        }
        return null
    }

    override fun onSendGift() {
        LogInjectManager.info("Inject_ImRoomGiftBottomComApi", arrayOf<Any?>("onSendGift"))
        // With no activity, a send tap does nothing.
        if (activity != null) {
            val curTab = QuadeLioEngine.getCurGiftTabEnum()
            val curSelectedGiftInfo = QuadeLioEngine.getCurSelectedGiftInfo()
            val data = curSelectedGiftInfo?.data
            // Any non-null data other than DaShenSkillInfo on the Team tab falls through to
            // sendSingleGift, the same as on every other tab.
            if (curTab == GiftTabEnum.Team) {
                if (data is DaShenSkillInfo) {
                    SendGiftUtils.clickDaShenGift(false, 6)
                    return
                }
                if (data == null) {
                    ToastUtil.show("请选择技能", true)
                    return
                }
            }
            ImSendGiftSender.sendSingleGift()
        }
    }


}
