/*
 * Offers a helper for stopping server video recording on a publisher API; its body only writes an
 * info log.
 */
package audio.engine

import com.yy.mobile.util.log.Logger
import tv.athena.live.streamanagerchor.api.IPublisherApi

object PublisherApiCompat {

    private const val TAG = "IPublisherApiCompat"

    fun stopVideoServerRecord(api: IPublisherApi) {
        Logger.info(TAG, "call stopVideoServerRecord")
    }

}
