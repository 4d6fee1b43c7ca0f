/*
 * Remembers, per user and room type, the month in which the expired-package-gift bar was last
 * closed, so the bar can stay hidden for the rest of that month. Both public calls first migrate
 * an older per-room boolean flag into the newer month-valued key.
 */
package com.solvario.giftlib.core.tab

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import java.util.Calendar

class ExpiredBarClickRecorder(private val roomType: RoomType) {

    private fun getHistoryMonth(): Int {
        return CommonKVStore.getInstance().getCurUserKV().getInt(getNewStoreKey(), -1)
    }

    /**
     * Encodes the current month as year*100 + month, with month counted 1 to 12, so the fifth
     * month of year Y gives Y*100+5. Later months always compare greater.
     */
    private fun getMonth(): Int {
        val calendar = Calendar.getInstance()
        return (calendar[Calendar.YEAR] * 100 + calendar[Calendar.MONTH] + 1).also {
            Logger.d("ExpiredBarClickRecorder", "getMonth:$it")
        }
    }

    private fun getNewStoreKey(): String {
        // ROOM_BASE and ROOM_VOICE share one key, so closing the bar in either room type hides it
        // in both.
        val rt = if (roomType == RoomType.ROOM_BASE) RoomType.ROOM_VOICE else roomType
        return "${rt.name}_click_1_8_pkg_gift_tip_${LoginHelper.getMyUid()}"
    }

    private fun getOldStoreKey() = getOldStoreKeyFor(roomType)

    private fun getOldStoreKeyFor(roomType: RoomType) = "${roomType.name}_over_due_package_gift_tip"

    private fun hasOldData(): Boolean {
        return CommonKVStore.getInstance().getCurUserKV().getBoolean(getOldStoreKey(), false)
    }

    /**
     * When an old flag is found, it becomes a record for the current month and is deleted. Because
     * BASE and VOICE share the new key, the other type's old flag is removed too, so it cannot run
     * the migration again.
     */
    private fun upgradeHistoryData() {
        if (hasOldData()) {
            CommonKVStore.getInstance().getCurUserKV().putInt(getNewStoreKey(), getMonth())
            CommonKVStore.getInstance().getCurUserKV().remove(getOldStoreKey())
            if (roomType == RoomType.ROOM_VOICE) {
                CommonKVStore.getInstance().getCurUserKV().remove(getOldStoreKeyFor(RoomType.ROOM_BASE))
            } else if (roomType == RoomType.ROOM_BASE) {
                CommonKVStore.getInstance().getCurUserKV().remove(getOldStoreKeyFor(RoomType.ROOM_VOICE))
            }
        }
    }

    fun hasValidRecord(): Boolean {
        upgradeHistoryData()
        val historyMonth = getHistoryMonth()
        // With no stored month the default -1 is returned, which is never >= the current month, so
        // false.
        return historyMonth >= getMonth()
    }

    fun onCloseExpiredBar() {
        upgradeHistoryData()
        CommonKVStore.getInstance().getCurUserKV().putInt(getNewStoreKey(), getMonth())
        Logger.i("ExpiredBarClickRecorder", "onCloseExpiredBar: ${getNewStoreKey()}-${getMonth()}")
    }

}
