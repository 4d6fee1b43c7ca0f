package testing

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject
import tv.athena.live.channel.RoomServer

/**
 * The room service's HTTP side on 127.0.0.1, with the HTTP base-URL setting pointed at it: the room-info query
 * (api/room/roomInfo) is answered from the room server (the room's type, name and owner). A run adds its own paths.
 */
object RoomInfoHttpServer {
    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/api/room/roomInfo") { exchange ->
            val query = exchange.requestURI.query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
            val sid = query.getValue("sid").toLong()
            val ssid = query.getValue("ssid").toLong()
            val room = RoomServer.INSTANCE
            val answer = JSONObject().put("result", JSONObject().put("code", 0).put("message", ""))
                .put("room_type", room.getType(sid, ssid))
                .put("room_info", JSONObject().put("sid", sid).put("ssid", ssid).put("room_name", room.getName(sid, ssid))
                    .put("noneRoomOw", room.getOwner(sid, ssid) == 0L))
                .toString().toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("fennero.http.baseUrl", "http://127.0.0.1:${server.address.port}/")
        return server
    }
}
