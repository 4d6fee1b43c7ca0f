/*
 * Boots the star-light module when the host loads it, and partly tears it down on unload.
 * loadModule registers the factory, the channel model and the message view holder. It then starts
 * Rx subscriptions for login, logout and remote config, all gathered in one CompositeDisposable so
 * unloadModule can cancel them together. Login and logout both feed
 * StarLightRecovery.onUserChanged, and a lifecycle callback reports live-activity readiness to the
 * same object. The exclude-view provider is only stored here, for other code to set and read.
 */
package app.starlight.module

import login.LoginEvent
import auth.LogoutEvent
import app.live.lifecycle.ChannelLifecycleManager
import app.starlight.cache.StarLightLifecycleCallback
import app.starlight.cache.StarLightRecovery
import apiregistry.ChannelOnLineEventBinder as EvlaFenFactory
import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.alibaba.android.arouter.launcher.ARouter
import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.common.util.AppEnvironment
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.lanririo.biz.adapter.ViewHolderRegistry
import com.yy.dreamer.starlight.ExcludeViewHost
import com.yy.dreamer.starlight.ExcludeViewProvider
import com.yy.dreamer.starlight.channelmsg.StarLightChannelMsgHolderCreator
import com.yy.dreamer.starlight.model.StarLightChannelModel
import com.yy.dreamer.starlight.publess.StarLightConfig
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@DartsRegister(dependent = ExcludeViewHost::class)
class StarLightImpl : ExcludeViewHost {
    companion object {
        private const val logTag = "StarLightImpl#STARLIGHT#"
    }

    /**
     * Null until a caller sets it; the getter returns whatever was last stored, including null.
     */
    private var excludeViewProvider: ExcludeViewProvider? = null
    /**
     * A new container is created on each loadModule call, and every subscription below is added to
     * it so one dispose cancels them all.
     */
    private var disposables: CompositeDisposable? = null
    private val lifecycleCallback = StarLightLifecycleCallback()

    override fun loadModule() {
        Logger.info(logTag, "loadModule")
        SmartFlyper.getInstance().registerFactory(EvlaFenFactory())
        ChannelLifecycleManager.register(StarLightChannelModel::class.java)
        // This must run before listenLoginState and pullRemoteConfig. They add through a safe
        // call, so with a null container their subscriptions would never be tracked or disposed.
        disposables = CompositeDisposable()
        listenLoginState()
        lifecycleCallback.register()
        pullRemoteConfig()
        registerChannelMsgViewHolder()
        initARouter()
    }

    override fun unloadModule() {
        Logger.info(logTag, "unloadModule")
        // Cancels the login, logout and config subscriptions; the factory, channel model and view
        // holder registrations made in loadModule stay in place.
        disposables?.dispose()
        lifecycleCallback.unregister()
    }

    override fun getExcludeViewProvider(): ExcludeViewProvider? {
        return excludeViewProvider
    }

    override fun setExcludeViewProvider(provider: ExcludeViewProvider?) {
        excludeViewProvider = provider
    }

    private fun initARouter() {
        // The reflective route lookup runs only in debuggable builds; other builds skip it
        // entirely.
        if (AppEnvironment.getInstance().isDebuggable()) {
            val routerClass = "com.alibaba.android.arouter.routes.ARouter\$\$PluginInitalizer\$\$starlight"
            Logger.info(logTag, "initARouter $routerClass")
            try {
                // The class is loaded by name and instantiated through reflection. A missing class
                // or a failing constructor is caught below and logged, and the router is left
                // unchanged.
                val pluginInitalizer = Class.forName(routerClass).newInstance()
                // An object that does not implement IPluginInitalizer is ignored without logging.
                if (pluginInitalizer is IPluginInitalizer) {
                    ARouter.getInstance().addPluginRouteMap(pluginInitalizer)
                }
            } catch (e: Exception) {
                Logger.error(logTag, "initARouter failed", e)
            }
        }
    }

    private fun listenLoginState() {
        val loginDisposable = EventBus.getDefault()
            .toObservable(LoginEvent::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { event ->
                    Logger.info(logTag, "login event $event")
                    // Login forwards the new uid, while logout sends 0, so every account switch
                    // reaches recovery through one entry point.
                    StarLightRecovery.onUserChanged(event.uid)
                },
                { e ->
                    Logger.error(logTag, "login event failed", e)
                })
        disposables?.add(loginDisposable)
        val logoutDisposable = EventBus.getDefault()
            .toObservable(LogoutEvent::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { event ->
                    Logger.info(logTag, "logout event $event")
                    StarLightRecovery.onUserChanged(0)
                },
                { e ->
                    Logger.error(logTag, "logout event failed", e)
                })
        disposables?.add(logoutDisposable)
    }

    private fun pullRemoteConfig() {
        Logger.info(logTag, "pullRemoteConfig start")
        // The remote config is pulled once per load. On success the holder gets the new config; on
        // error updateConfig is not called, so the holder keeps what it had and only an error is
        // logged.
        val configDisposable = Publess.of(StarLightConfig::class.java)
            .pull()
            .subscribe({ config ->
                Logger.info(logTag, "pullRemoteConfig: $config")
                StarLightConfigHolder.updateConfig(config)
            }, { e ->
                Logger.error(logTag, "pullRemoteConfig RoomFocusGuideConfig error", e)
            })
        disposables?.add(configDisposable)
    }

    private fun registerChannelMsgViewHolder() {
        // A fresh creator instance is registered each time loadModule runs.
        ViewHolderRegistry.register(StarLightChannelMsgHolderCreator())
    }

}
