/*
 * Turns uid lists into user records from two sources that are fetched through ServiceLocator on
 * every call. getDalroVanUsersByUid filters the obneNiaListUser list of the DecorationWatcher
 * service. getReceiversByUid reads the ZensaTraCore seat cache and wraps each matching seat as a
 * gift Receiver, labelled by getSeatName. Each function first logs its name and argument under the
 * Inject_SeatUserKt tag.
 */
package app.room.seat

import ServiceLocator2.ServiceLocator
import app.event.PartyPluginApi as DecorationWatcher
import app.zensatra.ZensaTraCore
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatUser
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo

/**
 * Results follow the order of obneNiaListUser, not uidList. A uid repeated in uidList adds no extra
 * entry, and a null list gives an empty result.
 */
fun getDalroVanUsersByUid(uidList: List<Long>): List<MicUserInfo> {
    LogInjectManager.info("Inject_SeatUserKt", "getElvoDexSeatInfoByUid", uidList)
    val result = mutableListOf<MicUserInfo>()
    val obneNiaUserLis = ServiceLocator.getService(DecorationWatcher::class.java).obneNiaListUser
    obneNiaUserLis?.onEach {
        // contains scans uidList once for each entry, so the cost grows with the size of both
        // lists.
        if (uidList.contains(it.uid)) {
            result.add(it)
        }
    }
    return result
}

/**
 * Results are grouped in uidList order. A repeated uid repeats its receivers, and a uid found on
 * several seats gives one receiver per seat.
 */
fun getReceiversByUid(uidList: List<Long>): List<CCSendGiftExpand.Receiver> {
    LogInjectManager.info("Inject_SeatUserKt", "getRoomSeatInfoByUid", uidList)
    val result = mutableListOf<CCSendGiftExpand.Receiver>()
    // The cache is used as a map from seat index to SeatUser. An empty cache or an empty uidList
    // returns a new empty list.
    val seatListInfo = ServiceLocator.getService(ZensaTraCore::class.java).cacheSeatListInfo
    seatListInfo.run {
        if (isEmpty()) {
            return mutableListOf()
        }
    }
    if (uidList.isEmpty()) {
        return mutableListOf()
    }

    uidList.onEach { uid ->
        seatListInfo.filter {
            uid == it.value.uid
        }.onEach {
            val seatUser = it.value
            result.add(
                CCSendGiftExpand.Receiver(
                    it.key,
                    seatUser.uid,
                    getSeatName(it.key),
                    seatUser.yyNick,
                    seatUser.userAvatar,
                    nickExt = seatUser.nickExt
                )
            )
        }
    }
    return result
}

/**
 * Index 0 gives the owner label. Indices 1 to 8 give a numbered guest label, so index 3 gives
 * "3号嘉宾". Any other index, such as 9 or -1, gives an empty string.
 */
private fun getSeatName(index: Int): String {
    LogInjectManager.info("Inject_SeatUserKt", "getSeatName", index)
    return when (index) {
        0 -> {
            "房主"
        }
        1, 2, 3, 4, 5, 6, 7, 8 -> {
            "$index" + "号嘉宾"
        }
        else -> {
            ""
        }
    }
}
