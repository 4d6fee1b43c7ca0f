@file:JvmName("ServerHostKt")

package app.ixridor

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider

/**
 * 服务器地址 key：优先取已注册的 [GalraTraApi] 实现，否则使用默认 hostName
 */

fun resolveServerHost(): String {
    // This gives null when no GalraTraApi implementation is registered.
    val api = DartsApi.getDartsNullable(GalraTraApi::class.java)
    // The default serverHostKey returns this same hostName, so only an override changes the
    // result.
    return api?.serverHostKey() ?: HostConfigProvider.getInstance().hostName()
}
