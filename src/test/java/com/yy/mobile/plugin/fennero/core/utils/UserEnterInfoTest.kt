/*
 * Turns on the channel enter broadcast switch and enters room 100/200 as user 7. It then sends an
 * arrival broadcast through SdkServices and waits for a shown TextView in the room that holds the
 * nick.
 */
package com.yy.mobile.plugin.fennero.core.utils

import ConfigModule.ConfigService
import android.widget.TextView
import com.example.configcenter.Publess
import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.nano.ProtoTypes.ArrivalInfo
import com.yy.mobile.nano.UserArrivalProto.UserArrivalBroadcast
import com.yy.mobile.nano.UserArrivalProto.UserEnterBroadcast
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.sdkwrapper.servicespi.SdkServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class UserEnterInfoTest {

    @Test
    fun aUserEnteringTheRoomShowsInItsChatWithTheNickTheServerSent() {
        // the config centre's audit switches, with the room's enter lines on
        Publess.of(ConfigService.ZWAuditConfig::class.java).data.isChannelEnterBroadcastEnable = true
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)

        // user 2 enters: the service server's arrival broadcast (uri 24004) to sub channel 200
        val arrival = ArrivalInfo().apply { uid = 2; nick = "Bonita" }
        // The message's uri matches the one passed to pack below.
        val broadcast = UserEnterBroadcast().apply { uri = 24004; subSid = 200
            userArrivalBroadcast = UserArrivalBroadcast().apply { arrivalInfo = arrayOf(arrival) } }
        // PbService packs the serialized broadcast under uri 24004, and the result is sent to the
        // entry type's app id.
        SdkServices.INSTANCE.send(SvcApp.EntryType.appid, PbService().pack(24004, MessageNano.toByteArray(broadcast)))
        // Rescans the room's view tree on each call and keeps only shown TextViews whose text
        // contains the nick.
        fun lines() = HostStart.views(room.window.decorView).filter { it is TextView && it.isShown && it.text.contains("Bonita") }
        HostStart.waitFor { lines().isNotEmpty() }
        // There is exactly one such line, and the nick is its whole text.
        assertEquals(listOf("Bonita"), lines().map { (it as TextView).text.toString() })
    }
}
