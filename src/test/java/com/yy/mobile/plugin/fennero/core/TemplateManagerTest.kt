/*
 * Covers the template manager's room-kind checks and the requests that entering rooms sends to the
 * app's HTTPS server. The first test only switches the template name on a bare manager, with
 * FenneRoApi served from TestRegistry. The second starts the plug-in, enters room 100 and then
 * room 200 from it, and follows the requests a local server records. The free-gift request comes
 * after the join. The screen-guide request comes only after the room's layout config reads as UGC
 * and the main looper is moved past the guide's delay.
 */
package com.yy.mobile.plugin.fennero.core

import android.os.Bundle
import android.os.Looper
import com.duowan.mobile.basemedia.api.template.TemplateNames
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.sun.net.httpserver.HttpsServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.FenneRoApi
import com.yy.mobile.plugin.fennero.FenneRoApiImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import testing.TestRegistry
import testing.TrustedHttpsServer
import tv.athena.live.channel.RoomServer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TemplateManagerTest {

    @Test
    fun aPkTemplateIsAPkRoomAndALiveChatOneIsSupportedButTheGeneralOneIsNot() {
        // what the dreamerchannelapi Darts factory registers under FenneRoApi
        TestRegistry.serve(FenneRoApi::class.java to FenneRoApiImpl())
        // A new manager rather than the getInstance one, so the names set here stay out of the
        // shared instance.
        val manager = TemplateManager()

        manager.setTemplateName(TemplateNames.PK)
        assertTrue(manager.isPkRoom())
        manager.setTemplateName(TemplateNames.LIVECHAT)
        assertTrue(manager.isSupportRoom())
        // LIVECHAT replaces PK, so isPkRoom turns false: the checks follow only the last name set.
        assertFalse(manager.isPkRoom())
        manager.setTemplateName(TemplateNames.GENERAL)
        assertFalse(manager.isSupportRoom())
    }

    /** The app's HTTPS server on this machine (testing.TrustedHttpsServer.app); records each request's path and query. */
    private fun appServer(answer: (String) -> String): Pair<HttpsServer, List<String>> {
        // A CopyOnWriteArrayList, because the server's handler threads append while the test
        // thread reads.
        val asked = CopyOnWriteArrayList<String>()
        return TrustedHttpsServer.app { request -> asked += request; answer(request) } to asked
    }

    @Test
    fun aSecondRoomGetsItsTemplateNameItsSendGiftGuideAndAsAPcRoomItsFreeGiftRequest() {
        // the app's server: room 200 is a party (UGC) room of the PC template; the rest answered empty
        val (server, asked) = appServer { request ->
            if (request.startsWith("/api/room/roomInfo") && "sid=200" in request) """{"seq":1,"layoutConfig":"{\"room_op_type\":2}"}""" else "{}"
        }
        try {
            HostStart.startPlugin()
            LoginHelper.signIn(1001)
            RoomServer.INSTANCE.setTemplate(100, 100, "7")
            RoomServer.INSTANCE.setTemplate(200, 200, "33554528")
            // The remind flag is off in both joins' extras, so moving from room 100 to room 200
            // does not stop at a leave prompt.
            fun noLeavePrompt() = Bundle().apply { putBoolean("key_join_channel_remind", false) }
            // The inner enterRoom for room 100 runs first, and its result is passed as from, so
            // room 200 is entered from room 100's screen.
            HostStart.enterRoom(200, 200, extras = noLeavePrompt(), from = HostStart.enterRoom(100, 100, extras = noLeavePrompt()))
            val templates = TemplateManager.getInstance()
            assertEquals("PC", templates.templateName)
            assertTrue(templates.isElvoDex())
            // The free-gift request goes out after the join has finished, not inside enterRoom, so
            // the test polls for it.
            HostStart.waitFor { asked.any { it.startsWith("/api/free_gift/user_task_info?sid=200&ssid=200") } }
            assertTrue(asked.toString(), asked.any { it.startsWith("/api/free_gift/user_task_info?sid=200&ssid=200") })

            // the guide asks once its delay has passed in the room
            HostStart.waitFor { GameCenterDispatcher.getReceiverCache().layoutConfig?.isUGC == true }
            // This moves the main looper's clock forward 100 seconds, so the guide's delayed
            // request is posted without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100))
            HostStart.waitFor { asked.any { it.startsWith("/web/channel/screen/ambiguous/getPublicScreenGuideInfo?sid=200&ssid=200") } }
            assertTrue(asked.toString(), asked.any { it.startsWith("/web/channel/screen/ambiguous/getPublicScreenGuideInfo?sid=200&ssid=200") })
        } finally {
            // The base URL property is cleared so nothing later in this process reads the stopped
            // server's address.
            System.clearProperty("fennero.http.baseUrl")
            server.stop(0)
        }
    }
}
