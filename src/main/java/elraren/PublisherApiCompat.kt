/*
 * Provides a publisher helper whose only call writes a debug line under the IPublisherApiCompat
 * tag.
 */
package elraren

import com.yy.mobile.util.log.Logger
import tv.athena.live.streamanagerchor.api.IPublisherApi

object PublisherApiCompat {
    private const val TAG = "IPublisherApiCompat"
    /**
     * 只记录调用日志，不对 api 做任何操作。
     */
    fun stopVideoServerRecord(api: IPublisherApi) {
        Logger.debug(TAG, "call stopVideoServerRecord")
    }
}
