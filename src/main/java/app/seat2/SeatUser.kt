/*
 * Turns lists of user ids into gift receiver lists. getRoomSeatInfoByUid looks up each uid in
 * RoomSeatManager's seat cache and builds one receiver per occupied seat, named by getSeatName.
 * getElvoDexSeatInfoByUid instead filters the MicUserInfo list from
 * PartyPluginApi.getObneNiaListUser by the given uids.
 */
package app.seat2

import app.event.PartyPluginApi
import app.seat.RoomSeatManager
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo

/** 把 [uidList] 集合转成接收者名单（座位/昵称/头像）。 */
fun getRoomSeatInfoByUid(uidList: List<Long>): List<CCSendGiftExpand.Receiver> {
    LogInjectManager.info(
        "Inject_SeatUserKt",
        arrayOf("getRoomSeatInfoByUid", uidList)
    )
    val info: MutableList<CCSendGiftExpand.Receiver> = mutableListOf()
    var cacheSeatListInfo: MutableMap<Int, SeatUser> =
        ServiceLocator.getService(RoomSeatManager::class.java).cacheSeatListInfo


    // An empty seat cache or an empty uid list gives a fresh empty list.
    if (cacheSeatListInfo.isEmpty()) {
        return ArrayList()
    }
    if (uidList.isEmpty()) {
        return ArrayList()
    }
    // Output follows uidList order. A uid listed twice yields its receivers twice, and a uid on no
    // seat yields none.
    for (uid in uidList) {
        // The LinkedHashMap keeps the cache's iteration order, so a uid found on two seats gives
        // two receivers in that order.
        val currUserSeat: MutableMap<Int, SeatUser> = LinkedHashMap<Int, SeatUser>()
        for ((key, value) in cacheSeatListInfo) {
            if (uid == value.uid) {
                //找到该用户在哪个位置上面，并且和位置上面的用户信息一起加入到map中
                currUserSeat.put(key, value)
            }
        }
        for ((pos, value) in currUserSeat) {
            val uid1 = value.uid
            val name = getSeatName(pos)
            val userAvatar = value.getUserAvatar()
            val yyNick = value.getYYNick()
            val ylnkCode = value.nickExt
            info.add(CCSendGiftExpand.Receiver(pos, uid1, name, yyNick, userAvatar, nickExt = ylnkCode))
        }
    }
    return info
}

/** 把 [uidList] 集合转成 PC 麦上的接收者名单。 */
fun getElvoDexSeatInfoByUid(uidList: List<Long>): List<MicUserInfo> {
    LogInjectManager.info(
        "Inject_SeatUserKt",
        arrayOf("getElvoDexSeatInfoByUid", uidList)
    )
    val info: MutableList<MicUserInfo> = mutableListOf()
    val userInfoList: List<MicUserInfo>? = ServiceLocator.getService(PartyPluginApi::class.java).getObneNiaListUser()
    // A null list gives an empty result. Results follow the service list's order, with each entry
    // appearing at most once.
    if (userInfoList != null) {
        for (micUserInfo: MicUserInfo in userInfoList) {
            if (uidList.any { it == micUserInfo.uid }) {
                info.add(micUserInfo)
            }
        }
    }

    return info
}


private fun getSeatName(pos: Int): String {
    LogInjectManager.info(
        "Inject_SeatUserKt",
        arrayOf("getSeatName", pos)
    )
    // Seat 0 gets a fixed label, and seats 1 to 8 get the number plus a guest suffix (for example,
    // 3 gives "3号嘉宾"). Any other position gets an empty name.
    return when (pos) {
        0 -> "房主"
        1, 2, 3, 4, 5, 6, 7, 8 -> {
            "${pos}号嘉宾"
        }

        else -> ""
    }
}
