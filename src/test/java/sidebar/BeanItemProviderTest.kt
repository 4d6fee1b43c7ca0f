/*
 * Checks that when RecommendAdapter rebinds a row to a room whose badge fails to load, the badge
 * view is hidden rather than left showing the earlier room's image. A loopback HttpServer serves a
 * small PNG at /hot.png and a 404 at /new.png. The list first shows one room and waits for its
 * badge to show. It then swaps in another room and waits until the same row view is reused before
 * checking the badge. The NATIVE graphics mode lets the PNG be encoded and decoded with real
 * pixels, and the server is stopped in the finally block.
 */
package sidebar

import adapter.items.BeanItemEntity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelside.adapter.RecommendAdapter
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.HostStart

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BeanItemProviderTest {

    @Test
    fun aRoomRowReusedForARoomWhoseBadgeCannotBeHadShowsNoBadge() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Port 0 lets the system pick a free port, and the room URLs read back the port actually
        // bound.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/hot.png") { exchange -> exchange.sendResponseHeaders(200, png.size.toLong()); exchange.responseBody.use { it.write(png) } }
        // A length of -1 tells HttpServer the response has no body, so the image request ends with
        // only the 404.
        server.createContext("/new.png") { exchange -> exchange.sendResponseHeaders(404, -1); exchange.close() }
        server.start()
        try {
            HostStart.startPlugin()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val rooms = RecommendAdapter()
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rooms }
            activity.setContentView(list)
            fun room(title: String, badge: String) = BeanItemEntity(1, RecommendItem(title = title).apply { attributeIcon = "http://127.0.0.1:${server.address.port}/$badge" })
            // Requiring exactly one child rules out the moment when old and new rows are both
            // attached.
            fun shown(title: String) = list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_title).text == title
            fun badge() = list.getChildAt(0).findViewById<ImageView>(R.id.ic_attribute)

            rooms.setList(listOf(room("Evening Songs", "hot.png")))
            // waitFor answers false after its 20 s default, which fails this assertion instead of
            // letting the test hang.
            assertTrue(HostStart.waitFor { shown("Evening Songs") && badge().visibility == View.VISIBLE })
            val row = list.getChildAt(0)
            // the list refreshes to another room in the same row, whose badge fails to load
            rooms.setList(listOf(room("Morning Talk", "new.png")))
            // The identity check makes sure the row was rebound rather than recreated. A fresh row
            // could pass the badge check without the reuse case being tested.
            assertTrue(HostStart.waitFor { shown("Morning Talk") && list.getChildAt(0) === row })

            // GONE is expected, not INVISIBLE or the earlier image still shown.
            assertEquals(View.GONE, badge().visibility)
        } finally {
            server.stop(0)
        }
    }
}
