/*
 * Works like the other registries in this package: a map from interface Class to one instance,
 * filled when the object is constructed. It also passes each initApi, getApi and removeApi call to
 * LogInjectManager.info under a fixed tag. getApi and removeApi include the requested class, so
 * the log shows which lookups and removals happen and in what order. The log call comes before the
 * map access in each method, so it runs whether or not the class is registered.
 */
package app.api.registry

import app.game.api.GameCardApi
import app.game.api.GameCardApiImpl
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.yyp.smart.ServiceLocator
import com.yy.mobile.plugin.fennero.core.baseroom.FollowObjectService
import com.yy.mobile.plugin.fennero.core.baseroom.FollowObjectServiceImpl
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.FindPlayProtocol
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.FindPlayProtocolImpl
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApi
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginApiImpl
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoSmartApi
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorleNoSmartApiImpl
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.ReceiveSeatRemote
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.ReceiveSeatRemoteImpl
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryApi
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryApiImpl
import com.yy.mobile.plugin.fennero.ui.components.welnonia.WelnoNiaBroadcastApi
import com.yy.mobile.plugin.fennero.ui.components.welnonia.WelnoNiaBroadcastImpl
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionEffectBroadcast as ConfessionEffectApi
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionEffectBroadcastImpl as ConfessionEffectApiImpl
import telrito.TelriToApi
import telrito.TelriToApiImpl
import privilege.PrivilegeChangeService
import privilege.PrivilegeChangeServiceImpl
import app.userrank.UserRankBroadcastApi
import app.userrank.UserRankBroadcastImpl

class LoggingApiRegistry : ServiceLocator {
    private val apis = mutableMapOf<Class<*>, Any>()

    init {
        initApi()
    }

    override fun getApi(cls: Class<*>): Any? {
        LogInjectManager.info(
            TAG,
            "getApi", cls
        )
        // Returns null for a class that initApi never put in or that removeApi has already taken
        // out.
        return apis[cls]
    }

    //需要手动注入的实现，添加到这个方法中
    fun initApi() {
        // Also logged when initApi is called again after construction, which replaces each of the
        // twelve instances with a new one.
        LogInjectManager.info(
            TAG,
            "initApi"
        )
        apis[FollowObjectService::class.java] = FollowObjectServiceImpl()
        apis[GameCardApi::class.java] = GameCardApiImpl()
        apis[TelriToApi::class.java] = TelriToApiImpl()
        apis[FindPlayProtocol::class.java] = FindPlayProtocolImpl()
        apis[GamePluginApi::class.java] = GamePluginApiImpl()
        apis[LorleNoSmartApi::class.java] = LorleNoSmartApiImpl()
        apis[ReceiveSeatRemote::class.java] = ReceiveSeatRemoteImpl()
        apis[PrivilegeChangeService::class.java] = PrivilegeChangeServiceImpl()
        apis[HistoryApi::class.java] = HistoryApiImpl()
        apis[WelnoNiaBroadcastApi::class.java] = WelnoNiaBroadcastImpl()
        // ConfessionEffectApi and ConfessionEffectApiImpl are import aliases, so the key is the
        // Class of ConfessionEffectBroadcast.
        apis[ConfessionEffectApi::class.java] = ConfessionEffectApiImpl()
        apis[UserRankBroadcastApi::class.java] = UserRankBroadcastImpl()
    }

    override fun removeApi(cls: Class<*>): Boolean {
        LogInjectManager.info(
            TAG,
            "removeApi", cls
        )
        // True only if the class was registered at the time of the call.
        return if (apis.containsKey(cls)) {
            apis.remove(cls)
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * Shared by all three log calls, so their entries can be grouped under one tag.
         */
        private const val TAG = "Inject_SmartFlyperFactory__dreamerchannelimpl"
    }
}
