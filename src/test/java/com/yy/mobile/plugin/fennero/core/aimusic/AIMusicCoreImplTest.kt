/*
 * Checks that asking the AI music core for its list sends exactly one request to the base URL read
 * from a system property. The request must carry the signed-in uid and the cache flag, and the
 * parsed names must become the core's list. A loopback HttpServer records each request URI and
 * answers with one entry, named rain.
 */
package com.yy.mobile.plugin.fennero.core.aimusic

import ServiceLocator2.ServiceLocator
import com.sun.net.httpserver.HttpServer
import com.yy.mobile.bizmodel.login.LoginHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AIMusicCoreImplTest {

    @Test
    fun theAiMusicListIsAskedOfTheServerTheSettingNamesForTheSignedInUser() {
        val asked = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back from server.address to build
        // the base URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            asked += exchange.requestURI.toString()
            val answer = """{"result":0,"msg":"","data":[{"name":"rain","file":"http://localhost/rain.mp3"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            System.setProperty("fennero.aimusic.baseUrl", "http://localhost:${server.address.port}/")
            LoginHelper.signIn(7)
            HostStart.startPlugin()
            val core = ServiceLocator.get(AIMusicCore::class.java)
            core.reqAIMusicList(true)
            // The list fills off the test thread, so the wait allows up to 10,000 ms before the
            // request and names are compared.
            HostStart.waitFor(10_000) { core.getAIMusicList().isNotEmpty() }
            assertEquals(listOf("/onSVCMusic?uid=7&cacheFirst=true"), asked)
            assertEquals(listOf("rain"), core.getAIMusicList().map { it.name })
        } finally {
            server.stop(0)
        }
    }
}
