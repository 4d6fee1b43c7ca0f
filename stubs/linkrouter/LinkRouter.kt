// Stand-in for the host's link router (linkrouter.LinkRouter): opens a link the plug-in shows. The
// host's web windows are not rebuilt, so the link is kept as the last WebWindowRequest (a full
// window), which the host or a test reads.
package linkrouter

import android.content.Context
import com.yy.core.room.utils.openWindow

object LinkRouter {
    @JvmStatic
    fun open(context: Context?, url: String?): Boolean = openWindow(url, 0)
}
