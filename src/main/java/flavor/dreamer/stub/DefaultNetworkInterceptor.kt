/*
 * Default NetworkInterceptor that never intercepts: isInterceptedOnNoNetwork answers false
 * whatever the network state.
 */
package flavor.dreamer.stub

import app.live.network.NetworkInterceptor
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = NetworkInterceptor::class)
internal class DefaultNetworkInterceptor : NetworkInterceptor {

    override fun isInterceptedOnNoNetwork(): Boolean {
        return false
    }
}
