// Stand-in for the host app's part of the plug-in start: one call registers every service the host
// hands in, where the plug-in looks it up (the Darts registry, which ServiceLocator, ComponentProvider
// and CoreManager fall back to; the bridge's CoreApiManager), and sets the host's context.
package hostapp

import android.content.Context
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.auth.IAuthCore
import com.yy.mobile.ContextHelper
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi
import ConfigModule.ConfigService
import recommend.RecommendInfoProvider
import recommend.RecommendService
import restapi.RestApiRegistry
import shieldconfig.ShieldConfigApi

object HostServices {

    /** The host's services by the type the plug-in looks each up under. */
    private val services: Map<Class<*>, Any> = mapOf(
        dialog.DialogManager::class.java to HostInfo,
        RecommendService::class.java to HostRecommendService,
        RecommendInfoProvider::class.java to HostRecommendService,
        teenager.DialogManager::class.java to HostTeenagerMode,
        AuthCoreApi::class.java to HostAuthCore,
        IAuthCore::class.java to HostAuthCore,
        RestApiRegistry::class.java to HostRestApiRegistry,
        com.yy.mobile.ui.utils.rest.base.ISeldaTixCore::class.java to HostRestApiRegistry,
        ConfigService::class.java to HostConfigService,
        entry.ToastUtil::class.java to HostChannelEntry,
        ShieldConfigApi::class.java to HostShieldConfig,
    )

    /** Sets the host's context and registers every host service (the plug-in's own factories, registered later, keep theirs). */
    @JvmStatic
    fun register(context: Context) {
        ContextHelper.init(context)
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "host"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                services.mapValues { (_, service) -> Darts(false) { service } }
        })
    }
}
