/*
 * Shows the consume-limit dialog through the ObveToApi service, and reads or writes the amount
 * that service holds for an ObveToRoomType. showObveToDialog always clears that amount first, then
 * builds the argument bundle. checkShowObveToDialog maps a RoomType, reads the amount and shows
 * the dialog only when it is positive. A missing ObveToApi makes each call do nothing or read -1.
 */
package com.solvario.giftlib.core.obveto

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import obveto.impl.ObveToApi

/**
 * Shared by the delegate and by callers that only know the room type; stored amounts are kept per
 * ObveToRoomType.
 */
object ObveToDialogHelper {

    /**
     * 展示消费限额弹窗
     * activity:识别跟随 Activity 的生命周期
     * limitAmount:随礼上限金额
     * roomType:对应房间类型
     */
    fun showObveToDialog(
        activity: FragmentActivity?,
        limitAmount: Int,
        roomType: ObveToRoomType
    ) {
        // The stored amount is reset to -1 before showing, so a later checkShowObveToDialog,
        // which needs a value above 0, won't show the same limit twice.
        LogInjectManager.info(
            "Inject_ObveToCore",
            arrayOf("showObveToDialog", activity, limitAmount, roomType)
        )
        //先将本地存储的上限金额清除
        saveLimitAmount(-1, roomType)

        // The room type is sent as its ordinal, so reordering ObveToRoomType constants changes the
        // value sent.
        val args = Bundle()
        //房间类型
        args.putInt("KEY_CONSUME_LIMIT_ROOM_TYPE", roomType.ordinal)
        //随礼上限金额
        args.putInt("KEY_CONSUME_LIMIT_COUNT", limitAmount)

        // With a null activity the amount was still cleared above, so that limit is dropped
        // without a dialog.
        if (activity != null) {
            val service = DartsApi.getDartsNullable(ObveToApi::class.java)
            service?.showObveToDialog(activity, activity.supportFragmentManager, args)
        }
    }

    /**
     * 检查并显示消费上限弹窗
     */
    fun checkShowObveToDialog(
        activity: FragmentActivity?,
        roomBizType: RoomType,
    ) {
        LogInjectManager.info("Inject_ObveToCore", arrayOf("checkShowObveToDialog", activity, roomBizType))

        // Only voice and love rooms map to a type; any other RoomType returns here, whereas the
        // delegate maps every non-love room to voice.
        val roomType = when (roomBizType) {
            RoomType.ROOM_VOICE -> ObveToRoomType.TYPE_VOICE_ROOM
            RoomType.ROOM_LOVE -> ObveToRoomType.TYPE_LOVE_ROOM
            else -> null
        }
        if (roomType == null) return

        val limitAmount = getLimitAmount(roomType)
        // A stored 500 is shown and reset to -1, so a repeat call shows nothing; a stored 0 is
        // ignored.
        if (limitAmount > 0) {
            showObveToDialog(activity, limitAmount, roomType)
        }
    }

    /**
     * 到达上限金额
     */
    private fun getLimitAmount(roomType: ObveToRoomType): Int {
        LogInjectManager.info("Inject_ObveToCore", arrayOf("getLimitAmount", roomType))
        var limitAmount = -1
        val service =
            DartsApi.getDartsNullable(ObveToApi::class.java)
        if (service != null) {
            limitAmount = service.getObveToShow(roomType)
        }
        return limitAmount
    }

    private fun saveLimitAmount(limitAmount: Int, roomType: ObveToRoomType) {
        LogInjectManager.info(
            "Inject_ObveToCore",
            arrayOf("saveLimitAmount", limitAmount, roomType)
        )
        val service =
            DartsApi.getDartsNullable(ObveToApi::class.java)
        service?.setObveToShow(roomType, limitAmount)
    }
}
