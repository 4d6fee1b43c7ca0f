/*
 * Returns the server host key from a registered IFunApi implementation, otherwise from
 * NavigationContext's host name.
 */
package app.zenbeza

import com.yy.android.sniper.api.darts.DartsApi
import app.ixridor.GalraTraApi as IFunApi
import com.yy.mobile.dreamer.baseapi.common.NavigationContext

/**
 * 服务端host key：优先取IFunApi实现，否则取默认hostName
 */
fun serverHostKey(): String {
    return DartsApi.getDartsNullable(IFunApi::class.java)?.serverHostKey() ?: NavigationContext.getInstance().hostName()
}
