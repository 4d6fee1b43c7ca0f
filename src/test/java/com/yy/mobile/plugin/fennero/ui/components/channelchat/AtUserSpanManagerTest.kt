package com.yy.mobile.plugin.fennero.ui.components.channelchat

import android.widget.EditText
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class AtUserSpanManagerTest {

    /** An HTTPS server on 127.0.0.1 under a certificate made with keytool, which this JVM trusts. */
    private fun httpsServer(): HttpsServer {
        val dir = Files.createTempDirectory("https").toFile()
        fun keytool(vararg args: String) =
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, *args, "-storepass", "secret").inheritIO().start().waitFor()
        keytool("-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", "$dir/keys.p12")
        keytool("-exportcert", "-alias", "s", "-keystore", "$dir/keys.p12", "-file", "$dir/s.cer")
        keytool("-importcert", "-noprompt", "-alias", "s", "-file", "$dir/s.cer", "-keystore", "$dir/trust.p12")
        System.setProperty("javax.net.ssl.trustStore", "$dir/trust.p12")
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        val keys = KeyStore.getInstance("PKCS12").apply { load(FileInputStream("$dir/keys.p12"), "secret".toCharArray()) }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }
        return HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) })
        }
    }

    @Test
    fun anAtTypedInTheRoomsChatInputOpensThePickerWhichAsksTheAppServerForTheRoomsUsers() {
        // the app server: the query of each mention-list request
        val asked = LinkedBlockingQueue<String>()
        val server = httpsServer()
        server.createContext("/web/channel/mention/ambiguous/userList") { exchange ->
            asked += exchange.requestURI.query
            val answer = """{"result":0,"data":{"hasNext":false,"users":[]}}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        for (domain in listOf("appProduct", "appTest")) ApiConfig.getInstance().set(domain, "127.0.0.1:${server.address.port}")
        HostStart.startPlugin()
        LoginHelper.signIn(1001)
        RoomServer.INSTANCE.setTemplate(100, 200, "7")
        val room = HostStart.enterRoom(100, 200)

        // the host's chat entry opens the room's chat input, where the user types "@"
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelChatInput(room, room.supportFragmentManager)
        val input = { room.supportFragmentManager.findFragmentByTag("BaseChannelChatEmotionComponent")?.view?.findViewById<EditText>(R.id.input_edt) }
        HostStart.waitFor { input() != null }
        input()!!.text.append("@")
        HostStart.waitFor { asked.isNotEmpty() }

        assertEquals("sid=100&ssid=200&nextCursor=0", asked.poll())
        server.stop(0)
    }
}
