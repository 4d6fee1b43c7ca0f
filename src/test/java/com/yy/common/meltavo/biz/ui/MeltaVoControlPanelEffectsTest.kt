package com.yy.common.meltavo.biz.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.meltavo.callback.MeltaVoController
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.TrustedHttpsServer

/** Its own class: the app server is HTTPS, and a JVM trusts its certificate only when no HTTPS call came before. */
@RunWith(RobolectricTestRunner::class)
class MeltaVoControlPanelEffectsTest {

    @Test
    fun theOpenMusicPanelShowsTheEffectsTheCoreMergedWhenTheMusicGoesLiveAgain() {
        // the app server: the sound effects (Rain; later Rain and Wind) and Rain's sound file
        val effects = JSONArray().put(JSONObject().put("id", 1).put("name", "Rain"))
        val server = TrustedHttpsServer.create()
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/live/bgm/audio/effect/list" -> JSONObject().put("status", 0).put("list", effects).toString().toByteArray()
                "/rain.mp3" -> ByteArray(64)
                else -> "{}".toByteArray()
            }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val host = "127.0.0.1:${server.address.port}"
        ApiConfig.getInstance().set("appProduct", host)
        System.setProperty("fennero.http.baseUrl", "https://$host/")
        effects.getJSONObject(0).put("bs2Url", "https://$host/rain.mp3")
        HostStart.joinRoom(100, 200)
        val core = DartsApi.getDartsNullable(MeltaVoController::class.java)!!
        fun page() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val activity = page()
        core.showMeltaVoControlPanel(activity, activity.supportFragmentManager)
        HostStart.waitFor { activity.supportFragmentManager.findFragmentByTag("MeltaVoControlPanel")?.view != null }
        val panel = activity.supportFragmentManager.findFragmentByTag("MeltaVoControlPanel")!!.requireView()
        fun shown() = HostStart.views(panel).filter { it.id == R.id.homeapi_audio_effect_name && it.isShown }.map { (it as TextView).text.toString() }
        HostStart.waitFor { shown() == listOf("Rain") }
        // the user downloads Rain, then leaves the room, which ends the music; the server adds Wind
        HostStart.views(panel).first { it.id == R.id.homeapi_audio_effect_name }.performClick()
        HostStart.waitFor { core.getCacheAudioEffectList().first().state == 2 }
        ChannelApi.Factory.get().leaveChannel()
        HostStart.waitFor { core.getCacheAudioEffectList().isEmpty() }
        effects.put(JSONObject().put("id", 2).put("name", "Wind"))

        // the panel opened on another page starts the music again; its list arrives while the main thread is busy
        val other = page()
        core.showMeltaVoControlPanel(other, other.supportFragmentManager)
        other.supportFragmentManager.executePendingTransactions()
        repeat(2_000) { if (core.getCacheAudioEffectList().isEmpty()) Thread.sleep(10) }
        HostStart.waitFor { shown() == listOf("Rain", "Wind") }
        assertEquals(listOf("Rain", "Wind"), shown())
    }
}
