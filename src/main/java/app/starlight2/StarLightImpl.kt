/*
 * Wires the star light module into the host app when it loads. It registers a comment API factory,
 * a channel model and a channel message holder creator, loads the session, pulls remote config and
 * follows login and logout events. Login passes the new uid to StarLightRecovery so that
 * unfinished tasks can be retried, and logout passes 0. Every Rx subscription goes into one
 * CompositeDisposable, which unloadModule disposes before it unloads the session. The class also
 * holds the ExcludeViewProvider that is set and read through the module interface.
 */
package app.starlight2

import app.api.registry.CommentApiRegistry
import app.channel.lifecycle.ChannelLifecycleManager
import auth.LogoutEvent
import app.liveevent.LoginSucceedEvent
import app.starlight.cache.StarLightRecovery
import app.starlight.cache.StarLightSession
import adapter.HolderRegistry
import com.alibaba.android.arouter.facade.template.IPluginInitalizer
import com.alibaba.android.arouter.launcher.ARouter
import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.starlight.ExcludeViewModule
import com.yy.dreamer.starlight.ExcludeViewProvider
import com.yy.dreamer.starlight.channelmsg.StarLightChannelMsgHolderCreator as StarLightHolderCreator
import com.yy.dreamer.starlight.model.StarLightChannelModel
import com.yy.dreamer.starlight.publess.StarLightConfig
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Registered through Darts as the ExcludeViewModule implementation, so other code reaches it
 * through that interface.
 */
@DartsRegister(dependent = ExcludeViewModule::class)
class StarLightImpl : ExcludeViewModule {

    companion object {
        private const val TAG = "StarLightImpl#STARLIGHT#"
    }

    private var excludeViewProvider: ExcludeViewProvider? = null

    override fun getExcludeViewProvider(): ExcludeViewProvider? = excludeViewProvider

    override fun setExcludeViewProvider(provider: ExcludeViewProvider?) {
        excludeViewProvider = provider
    }

    /**
     * Null until loadModule runs; a subscription added before then is skipped by the safe call and
     * is never disposed.
     */
    private var disposables: CompositeDisposable? = null

    private val session = StarLightSession()

    // Route table of this plugin is only registered in debuggable builds
    private fun initARouter() {
        if (AppContextHolder.getInstance().isDebuggable()) {
            // The escaped \$\$ put literal dollar signs into the class name.
            val name = "com.alibaba.android.arouter.routes.ARouter\$\$PluginInitalizer\$\$starlight"
            Logger.i(TAG, "initARouter $name")
            try {
                // The class is loaded by reflection. A missing class or a failed newInstance is
                // caught and logged, and no routes are added.
                val aClass = Class.forName(name)
                val instance = aClass.newInstance()
                if (instance is IPluginInitalizer) {
                    ARouter.getInstance().addPluginRouteMap(instance)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "initARouter failed", e)
            }
        }
    }

    private fun subscribeEvents() {
        val d1 = EventBus.getDefault()
            .observe(LoginSucceedEvent::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe(this::onLogin, this::onLoginError)
        disposables?.add(d1)
        val d2 = EventBus.getDefault()
            .observe(LogoutEvent::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe(this::onLogout, this::onLogoutError)
        disposables?.add(d2)
    }

    private fun onLogin(event: LoginSucceedEvent) {
        Logger.i(TAG, "login event $event")
        StarLightRecovery.onUserChanged(event.uid)
    }

    private fun onLoginError(e: Throwable) {
        Logger.e(TAG, "login event failed", e)
    }

    private fun onLogout(event: LogoutEvent) {
        Logger.i(TAG, "logout event $event")
        // onUserChanged returns at once for 0, so logout leaves StarLightRecovery's unfinished
        // list as it is.
        StarLightRecovery.onUserChanged(0)
    }

    private fun onLogoutError(e: Throwable) {
        Logger.e(TAG, "logout event failed", e)
    }

    private fun pullRemoteConfig() {
        Logger.i(TAG, "pullRemoteConfig start")
        val d = Publess.of(StarLightConfig::class.java)
            .pull()
            .subscribe(this::onConfigPulled, this::onConfigError)
        disposables?.add(d)
    }

    private fun onConfigPulled(config: StarLightConfig) {
        Logger.i(TAG, "pullRemoteConfig: $config")
        StarLightConfigHolder.setConfig(config)
    }

    private fun onConfigError(e: Throwable) {
        Logger.e(TAG, "pullRemoteConfig RoomFocusGuideConfig error", e)
    }

    private fun registerHolders() {
        // getDartsNullable can return null, and in that case no holder creator is registered.
        DartsApi.getDartsNullable<HolderRegistry>(HolderRegistry::class.java)
            ?.registerHolderCreator(StarLightHolderCreator())
    }

    override fun loadModule() {
        Logger.i(TAG, "loadModule")
        SmartFlyper.getInstance().registerFactory(CommentApiRegistry())
        ChannelLifecycleManager.register(StarLightChannelModel::class.java)
        // A new CompositeDisposable is made on each load, because one already disposed by
        // unloadModule would dispose anything added to it. It must exist before subscribeEvents
        // and pullRemoteConfig add to it.
        disposables = CompositeDisposable()
        subscribeEvents()
        session.load()
        pullRemoteConfig()
        registerHolders()
        initARouter()
    }

    override fun unloadModule() {
        Logger.i(TAG, "unloadModule")
        // Ends the login, logout and config subscriptions; they resume only when loadModule runs
        // again.
        disposables?.dispose()
        session.unload()
    }
}
