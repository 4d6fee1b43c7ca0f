package app.seat

import ServiceLocator2.ServiceLocator
import audio.AudioDeviceApi
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.google.gson.Gson
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.solvario.gift.buss.bean.SimpleGiftInfo
import com.solvario.gift.buss.send.SendParamsBussProcess
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartServer
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RevenueServer
import kotlinx.coroutines.MainScope

@RunWith(RobolectricTestRunner::class)
class RoomSeatManagerImplTest {

    /** The seat server's seat broadcast (service 6188, uri 330): uid by seat, 0 for an empty one. */
    private fun seats(timestamp: Long, vararg uids: Long) {
        val list = uids.mapIndexed { order, uid ->
            val user = if (uid > 0) ",\"userInfo\":{\"uid\":$uid,\"nick\":\"u$uid\",\"avatar\":\"a$uid\"}" else ""
            "{\"micOrder\":$order$user}"
        }
        SmartServer.broadcast(6188, 330, "{\"timestamp\":$timestamp,\"micOrderInfoListNew\":[${list.joinToString(",")}]}")
    }

    private val giftCommands = mutableListOf<Int>()

    /** The host and a signed-in user 7 in room 100/200 of the room server, with the gift server up. */
    private fun startInRoom(): RoomSeatManager {
        RevenueServer.serve { req ->
            giftCommands += req.getInt("cmd")
            RevenueServer.reply(req)
        }
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        HostStart.waitFor { SendParamsBussProcess.process != null }
        return DartsApi.getDartsNullable(RoomSeatManager::class.java)
    }

    private fun gift(vararg uids: Long) = CCSendGiftRequestWrapper(-1, SimpleGiftInfo(1, 20, "rose"),
        receivers = uids.map { CCSendGiftExpand.Receiver(1, it) }, isPackage = false, supportCombo = false)

    private fun giftTo(uid: Long) = GiftSendReceiveManager.sendGift(gift(uid))

    @Test
    fun theSeatListHoldsTheSeatedUsersAndAGiftReachesOnlyASeatedOne() {
        val seatManager = startInRoom()
        seats(1, 1L, 2L, 0L)
        HostStart.waitFor { seatManager.seatUserIds.size == 2 }
        assertEquals(listOf(1L, 2L), seatManager.seatUserIds)
        assertEquals(1L, seatManager.compereUid)
        assertEquals(2, seatManager.getFirstEmptySeatIndexOrNull())

        assertEquals(InterceptorResult.State.PROCEED, giftTo(2).state)
        HostStart.waitFor { giftCommands.isNotEmpty() }
        assertEquals(1, giftCommands.size)

        // user 2 leaves the seat: a gift to them is refused and never reaches the gift server
        seats(2, 1L, 0L, 0L)
        HostStart.waitFor { !seatManager.isInSeat(2) }
        val refused = giftTo(2)
        assertEquals("收礼嘉宾已下坐", refused.errMessage)
        assertEquals(1, giftCommands.size)

        // a gift to both goes to the one still seated only
        val both = gift(2, 1)
        assertEquals(InterceptorResult.State.PROCEED, GiftSendReceiveManager.sendGift(both).state)
        assertEquals(listOf(1L), both.receivers.map { it.targetUid })
        assertEquals(7L to listOf(1L), both.expand.sendUid to both.expand.receivers.map { it.targetUid })
        HostStart.waitFor { giftCommands.size == 2 }
        assertEquals(2, giftCommands.size)

        // out of the room the seat rules go with it: no gift goes out
        ChannelApi.Factory.get().leaveChannel()
        HostStart.waitFor { SendParamsBussProcess.process == null }
        assertEquals(InterceptorResult.State.REJECT, giftTo(1).state)
    }

    @Test
    fun aSubChannelChangeClosesTheMicThroughTheControlCenter() {
        startInRoom()
        val audio = ServiceLocator.get(AudioDeviceApi::class.java)
        audio.setVirtualMicVolume(80)
        ChannelApi.Factory.get().changeSubChannel(100L, 201L, false, "", "", HashMap())
        HostStart.waitFor { audio.virtualMicVolume == 0 }
        assertEquals(0, audio.virtualMicVolume)
    }

    @Test
    fun enteringTheRoomListsItsSeatsFromTheSeatQueryAndGoingOnASeatAsksForTheFirstFreeOne() {
        // the seat server: the room's seats (the compere 1 and user 2 seated, seat 2 locked, 3 and 4 free), and the up-seat requests
        SmartServer.register(6188, 768) { call ->
            Gson().fromJson("""{"result":0,"data":[{"micOrder":0,"userInfo":{"uid":1,"nick":"u1","avatar":""}},
                {"micOrder":1,"userInfo":{"uid":2,"nick":"u2","avatar":""}},
                {"micOrder":2,"lock":true},{"micOrder":3},{"micOrder":4}]}""", call.responseClass)
        }
        val asked = mutableListOf<Pair<Any?, Any?>>()
        SmartServer.register(6188, 770) { call ->
            asked += call.get("uid") to call.get("micOrder")
            BaseEntity().apply { result = 0 }
        }
        // entered from outside (this class's other tests leave the user in a room)
        ChannelApi.Factory.get().leaveChannel()
        val seatManager = startInRoom()
        HostStart.waitFor { seatManager.seatUserIds.size == 2 }
        assertEquals(listOf(1L, 2L), seatManager.seatUserIds)

        seatManager.selfUpToSeat(MainScope(), null)
        HostStart.waitFor { asked.isNotEmpty() }
        assertEquals(listOf<Pair<Any?, Any?>>(7L to 3), asked)
    }
}
