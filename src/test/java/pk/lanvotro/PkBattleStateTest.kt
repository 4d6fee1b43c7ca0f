/*
 * Checks that once user 7 is in room 100/200, the PK battle state reports no round, and that
 * asking it to end the round sends a request for subchannel 200. The PbServiceAdapter server is
 * replaced first, so every packet sent afterwards is captured. After the join, the test polls for
 * up to five seconds, turning the main looper every 20 ms, until the room core reports sub sid
 * 200. It then compares the state that ServiceLocator gives with the one DartsApi gives.
 */
package pk.lanvotro

import ServiceLocator2.ServiceLocator
import android.os.Looper
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.nano.MidaTiaMessages
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
class PkBattleStateTest {

    @Test
    fun theBattleStateKnowsNoRoundAndAsksThePkServiceToEndTheRoundOfTheRoom() {
        val sent = mutableListOf<ByteArray>()
        // This is set before the plug-in starts so that packets sent during start and join are
        // captured too. Only the last packet is read.
        PbServiceAdapter.setServer { _, packet -> sent += packet }
        LoginHelper.signIn(7)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        val deadline = System.currentTimeMillis() + 5_000
        // The safe call keeps the loop going while the shared core does not exist yet. When the
        // deadline passes, the loop ends and the assertions run on whatever state has been
        // reached.
        while (FenneRoRoomCore.getSharedInstance()?.currentSubSid != 200L && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val battle = ServiceLocator.getService(PkBattleState::class.java)!!
        assertEquals(-1, battle.getPkStatus())
        // the gift sends' PK state is the same core's round: none, so no PK fight shows
        val state = DartsApi.getDartsNullable(PkStateApi::class.java)
        // One assertion compares four values. The first checks that the Darts lookup yields an
        // object equal to battle, and the other three are the no-round values.
        assertEquals(listOf(battle, -1, false, 0), listOf(state, state.getSeltaLixComponentState(), state.getSeltaLixComponentShowState(), state.pkSceneType))
        battle.queryDonePk()
        // The last captured packet is the one queryDonePk sent, since it is the most recent. It is
        // unpacked by PbService before being parsed.
        val packet = MidaTiaMessages.Packet.parseFrom(PbService().unpack(sent.last()))
        assertEquals(7022 to 200L, packet.uri to packet.subChannel)
    }
}
