/*
 * Checks that ShieldSwitchManager keeps a separate set of effect switches for each room type. A
 * proxy ITemplateManager, registered through DartsApi, answers getRoomType with whatever roomType
 * holds at that moment. Assigning that field mid-test therefore changes which set the manager
 * reads and writes. The states set under ROOM_LOVE must stay apart from those set under ROOM_BASE
 * and come back unchanged on return.
 */
package app.shield

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShieldSwitchManagerTest {

    /**
     * Read on every getRoomType call, so assigning it changes the room the manager sees without
     * recreating the manager.
     */
    private var roomType = RoomType.ROOM_LOVE

    private fun serveTemplate(manager: Any?) {
        // Replaces the DartsApi registry with a single mapping from ITemplateManager to whatever
        // the lambda returns, so passing null later leaves that entry answering null.
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "test"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                mapOf<Class<*>, Darts>(ITemplateManager::class.java to Darts(true) { manager })
        })
    }

    /**
     * Fixed order of all, avatar effect, background effect, enter and slight; the expected lists
     * below are indexed by it.
     */
    private fun ShieldSwitchManager.switches() =
        listOf(isShieldAll(), isShieldAvatarEffectShow(), isShieldBgEffectShow(), isShieldEnterShow(), isShieldSlight())

    @Test
    fun eachRoomTypeKeepsItsOwnEffectSwitches() {
        // Every ITemplateManager method other than getRoomType answers null.
        serveTemplate(Proxy.newProxyInstance(
            ITemplateManager::class.java.classLoader, arrayOf(ITemplateManager::class.java)
        ) { _, method, _ -> if (method.name == "getRoomType") roomType else null })
        try {
            val shield = ShieldSwitchManager()
            shield.setShieldBgEffectShowState(true)
            shield.setShieldSlightState(true)
            // Slight set on and then off ends off, so only the background effect, index 2, is
            // true.
            shield.setShieldSlightState(false)
            assertEquals(listOf(false, false, true, false, false), shield.switches())

            // Under ROOM_BASE nothing set under ROOM_LOVE shows through: all five switches read
            // false.
            roomType = RoomType.ROOM_BASE
            assertEquals(listOf(false, false, false, false, false), shield.switches())
            shield.setShieldAllState(true)
            shield.setShieldEnterShowState(true)
            shield.setShieldAvatarEffectShowState(true)
            assertEquals(listOf(true, true, false, true, false), shield.switches())

            roomType = RoomType.ROOM_LOVE
            // Back in ROOM_LOVE its earlier state, only the background effect on, is intact
            // despite the ROOM_BASE changes.
            assertEquals(listOf(false, false, true, false, false), shield.switches())
        } finally {
            // Runs even when an assert fails, so later tests are not served this proxy.
            serveTemplate(null)
        }
    }
}
