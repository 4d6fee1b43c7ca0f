/*
 * Declares a single check that answers whether to intercept when there is no network.
 */
package app.live.network

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

@WelreNixApi
interface NetworkInterceptor {
    fun isInterceptedOnNoNetwork(): Boolean
}
