// Stand-in for the host app's part of the plug-in start: one call registers every service the host
// hands in, where the plug-in looks it up (the Darts registry, which ServiceLocator, ComponentProvider
// and CoreManager fall back to), sets the host's context and its name in the app config, and tracks its activities.
package hostapp

import android.app.Application
import android.content.Context
import com.bratevik.api.IProtoMgr
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.core.auth.IAuthCore
import com.yy.mobile.ContextHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi
import app.ixridor.IxriDor
import camera.CameraTakePhotoApi
import channelsession.ChannelSessionApi
import com.garvato.core.ent.ActBarVisibleEvent
import com.garvato.core.ent.EntConnectionCore
import com.garvato.core.user.UserCore
import com.yy.mobile.dreamer.baseapi.common.BlockApi
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import ConfigModule.ConfigService
import currency.ICoreCurrencyService
import flavor.FlavorNickProvider
import focus.FocusRoomService
import focus.FocusService
import login.LoginDialogProvider
import prinevel.PreferredPayApi
import recommend.RecommendInfoProvider
import recommend.RecommendService
import restapi.RestApiRegistry
import sensitive.SensitiveWordApi
import shieldconfig.ShieldConfigApi
import tv.athena.live.channel.ChannelClient
import tv.athena.live.channel.IChannelService
import upload.Bs2UploadService
import walletaccount.WalletAccountApi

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
        IxriDor::class.java to HostFlavor,
        FlavorNickProvider::class.java to HostFlavor,
        Bs2UploadService::class.java to HostFileStore,
        IChannelService::class.java to ChannelClient.INSTANCE,
        ICoreCurrencyService::class.java to HostWallet,
        WalletAccountApi::class.java to HostWallet,
        PreferredPayApi::class.java to HostWallet,
        share.DialogManager::class.java to HostChat,
        ChannelSessionApi::class.java to HostChat,
        SensitiveWordApi::class.java to HostChat,
        CameraTakePhotoApi::class.java to HostNavigator,
        DreamerNavigationUtilApi::class.java to HostNavigator,
        LoginDialogProvider::class.java to HostNavigator,
        share.ShareService::class.java to HostNavigator,
        freequeue.FreeQueueApi::class.java to HostBag,
        gamecore.BaseGameApi::class.java to HostCloudGame,
        UserCore::class.java to HostUsers,
        userinfo.UserInfoService::class.java to HostUsers,
        BlockApi::class.java to HostUsers,
        FocusRoomService::class.java to HostUsers,
        FocusService::class.java to HostUsers,
        medal.MedalCacheApi::class.java to HostProfiles,
        locationapi.TargetLocationApi::class.java to HostProfiles,
        ActBarVisibleEvent::class.java to HostEntTransport,
        EntConnectionCore::class.java to HostEntTransport,
        wellato.ChannelWellatoReporter::class.java to HostStatistics,
        com.duowan.mobile.basemedia.api.fake.IFakeService::class.java to HostFakeRoom,
        fourgtips.FourGTipsConfig::class.java to HostFourGTips,
        IProtoMgr::class.java to HostProtoMgr,
        revenue.AudienceVideoElraRen::class.java to HostRecharge,
        charge.ChargeOrderService::class.java to HostRecharge,
        revenue.RechargeBannerService::class.java to HostRecharge,
    )

    /** Sets the host's context, tracks its activities and registers every host service (the plug-in's own factories, registered later, keep theirs). */
    @JvmStatic
    fun register(context: Context) {
        ContextHelper.init(context)
        ApiConfig.getInstance().set("hostName", HostInfo.getHostName())
        // the voice room wallet's currencies: gold diamonds (68) first, then Y coin (4)
        ApiConfig.getInstance().set("primary.voice", "68")
        ApiConfig.getInstance().set("secondary.voice", "4")
        GlobleActivityManager.register(context.applicationContext as Application)
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "host"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                services.mapValues { (_, service) -> Darts(false) { service } }
        })
    }
}
