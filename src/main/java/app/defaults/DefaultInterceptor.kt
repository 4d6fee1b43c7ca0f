/*
 * Registers a fallback NetworkInterceptor that never intercepts when there is no network.
 */
package app.defaults

import app.live.network.NetworkInterceptor
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = NetworkInterceptor::class)
class DefaultInterceptor: NetworkInterceptor {
    override fun isInterceptedOnNoNetwork() = false
}
