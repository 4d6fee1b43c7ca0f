// Stand-in for the host app's cloud-game core (gamecore.BaseGameApi): cloud games and their queue server
// are not rebuilt, so the user is in no game and no queue (no status); each queue join or leave asked for
// is kept as the last request, which the host (or a test) reads.
package hostapp

import com.yy.core.cloudgamequeue.bean.GameStatusBean
import gamecore.BaseGameApi

object HostCloudGame : BaseGameApi {
    /** The last queue request: "join:<game id>:<entrance>" or "cancel:<play id>". */
    @Volatile
    var lastRequest: String? = null
        private set

    override fun getCurrentGameStatusBean(): GameStatusBean? = null

    override fun joinQueue(gameId: Long, gameName: String, from: Int) {
        lastRequest = "join:$gameId:$from"
    }

    override fun cancelQueue(playId: Long) {
        lastRequest = "cancel:$playId"
    }
}
