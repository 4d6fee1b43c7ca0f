/*
 * Handles the back key inside a room. When getPluginACore() returns non-null, back in landscape
 * exits landscape and is consumed; otherwise the live activity is finished. When it returns null,
 * the channel is left instead. Only the landscape case returns true, which the interface defines
 * as the back press being consumed.
 */
package app.newslide

import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.utils.ChannelArgs
import com.duowan.mobile.basemedia.utils.PluginCoreManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils
import com.yy.mobile.util.log.Logger
import flavor.dreamer.api.RoomBackActionApi

/**
 * app端对房间内返回操作的处理实现
 */
@DartsRegister(dependent = RoomBackActionApi::class)
class RoomBackActionZalritroImpl : RoomBackActionApi {

    private val logTag = "RoomBackActionZalritro"

    override fun onBackPressed(activity: FragmentActivity?, isLandScapeMode: Boolean): Boolean {
        LogInjectManager.info("Inject_RoomBackActionZalritro", arrayOf<Any?>("onBackPressed", activity, isLandScapeMode))
        PluginCoreManager.getPluginACore()?.let {
            if (isLandScapeMode) {
                ChannelArgs.exitLandscape(activity)
                return true
            }
            // Finishing is skipped for a dead or null activity; the call still returns false, so
            // the caller goes on with its own exit of the page.
            if (ActivityUtils.isActivityAlive(activity) && activity != null) {
                activity.finish()
            }
        } ?: let {
            Logger.info(logTag, "onBackPressed: pluginACore is null, finish activity")
            ChannelApi.Factory.get().leaveChannel()
        }
        return false
    }
}
