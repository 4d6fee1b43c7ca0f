/*
 * Picks and runs the video strategy for a viewer according to the stream role, either single
 * (original) or mixed. The role comes from the player service in onCreate or from a synchronous
 * bus event. updateRole tears down the current strategy and loader registration, and initStrategy
 * then builds the matching strategy on the view container, gives it a root component loader and
 * hands it to WatchLiveContext to execute. The other lifecycle and slide callbacks are passed to
 * WatchLiveContext, which forwards them to the current strategy. A template id change rebuilds the
 * strategy and keeps the role.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import ServiceLocator2.ServiceLocator
import channel.DestroyEvent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import app.watchlive.base.DefaultDreamerComponentLoader
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.ComponentLoaderRegister
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.MixWatchLiveStrategy
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.OriginalWatchLiveStrategy
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.WatchLiveStrategy
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.WatchStrategyType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

/**
 * 观众拉流角色管理：根据流角色（原画/混合流）创建并切换视频策略
 */
class AudienceStreamRoleManager(private val watchLiveOpt: WatchLiveOpt) : WatchTemplate, LiveSlideListener, EventCompat {
    /**
     * Null until a role has been applied, and set back to null on destroy; release leaves it as
     * is. updateRole compares against it so that an unchanged role does not rebuild.
     */
    private var roleType: Int? = null

    /**
     * Each new strategy receives this container when it is built, so a container set later reaches
     * only strategies built after that. It stays null if setViewContainer was never called.
     */
    private var viewContainer: FrameLayout? = null
    /**
     * Created lazily on the first onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    /** 对外代理类  */
    private var watchLiveContext: WatchLiveContext
    /**
     * Registered for the current template id and role in initStrategy, and unregistered by
     * release, onDestroy and onDestroyEvent.
     */
    private var loaderFactory: ComponentLoaderRegister

    companion object {
        const val TAG = "AudienceStreamRoleManager"
        const val ROLE_SINGLE = 0 //原画流
        const val ROLE_MIX = 1 //混合流
    }

    init {
        watchLiveContext = WatchLiveContext()
        loaderFactory = ComponentLoaderRegister()

        Logger.info(TAG, "init ...")
    }

    /**
     * Any roleType other than ROLE_SINGLE, including null, yields the mix strategy.
     */
    private fun createStrategy(): WatchLiveStrategy {
        return if (isSingleRole()) OriginalWatchLiveStrategy(viewContainer) else MixWatchLiveStrategy(viewContainer)
    }

    /**
     * Also true while roleType is null, because it only negates isSingleRole.
     */
    private fun isMixRole(): Boolean {
        return !isSingleRole()
    }

    private fun isSingleRole(): Boolean {
        return roleType != null && roleType == ROLE_SINGLE
    }

    /**
     * roleType must be assigned before createStrategy and isSingleRole, since both read it. For
     * example, role=0 gives an OriginalWatchLiveStrategy and register(templateId, true). isSwitch
     * is passed through to the strategy's execute.
     */
    private fun initStrategy(role: Int, isSwitch: Boolean = false) {
        Logger.info(TAG, "onInitStrategy role=$role")

        roleType = role

        val singRole = isSingleRole()
        Logger.info(TAG, "#视频态#切换视频策略，原画：$singRole")


        /**根据流角色创建视频策略*/
        val strategy = createStrategy()

        // This runs before getComponentLoaderFactory so that the lookup sees the factory for this
        // template id and role.
        loaderFactory.register(getTemplateId(), singRole)

        // Falls back to DefaultDreamerComponentLoader when there is no factory or the factory has
        // no root loader.
        val rootLoader = loaderFactory.getComponentLoaderFactory()?.getRootComponentLoader()
            ?: DefaultDreamerComponentLoader()
        rootLoader.watchLiveOpt = watchLiveOpt

        /**构建适配器视频资源能力*/
        strategy.setComponentLoader(rootLoader)

        // setStrategy destroys any different previous strategy and copies the template id into the
        // new one before executeStrategy runs it.
        watchLiveContext.apply {
            /**将视频策略适配设置观众直播间相关责任上下文描述类中*/
            setStrategy(strategy)

            /** 具体执行模板代理类 */
            executeStrategy(isSwitch)
        }

    }

    /**
     * Same teardown as onDestroy, except the event binding is kept.
     */
    @BusEvent(sync = true)
    fun onDestroyEvent(event: DestroyEvent) {
        watchLiveContext.onDestroy()
        loaderFactory.unregister()
        roleType = null
    }

    /**
     * 流角色切换事件，同步处理
     */
    @BusEvent(sync = true)
    fun onLiveStrategyEvent(event: WatchStrategyType) {
        Logger.info(TAG, "onLiveStrategyEvent strategy: ${event.strategy}")

        // A failure while rebuilding is logged and not rethrown, so it does not reach the event
        // bus caller.
        try {
            updateRole(event.strategy)
        } catch (e: Throwable) {
            Logger.error(TAG, "onLiveStrategyEvent error: $e")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        watchLiveContext.onActivityCreated(savedInstanceState = savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        watchLiveContext.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        // Binding comes first so that role events posted after this point are received.
        onEventBind()

        val playerControl = ServiceLocator.getService(PlayerControl::class.java)
        val isMixPlay = playerControl?.isMixPlay()

        // When the service is missing or reports null, no strategy is built here, and the role
        // must arrive later through onLiveStrategyEvent.
        if (isMixPlay != null) {
            Logger.info(TAG, "isMixPlay: $isMixPlay")
            // For example, isMixPlay true maps to ROLE_MIX (1), and false maps to ROLE_SINGLE (0).
            updateRole(if (isMixPlay) ROLE_MIX else ROLE_SINGLE)
        }
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")

        watchLiveContext.onDestroy()

        loaderFactory.unregister()

        onEventUnBind()
        // Clearing the role makes the next updateRole rebuild even if it brings the same role.
        roleType = null
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = WatchLiveEventProxy()
        }
        eventBinder?.bindEvent(this)
        Logger.info(TAG, "onEventBind")
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        Logger.info(TAG, "onEventUnBind")
    }

    override fun onFirstFrameSee() {
        watchLiveContext.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        watchLiveContext.onJoinChannelSuccess()
    }

    override fun onLeaveCurrentChannel() {
        watchLiveContext.onLeaveCurrentChannel()
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        watchLiveContext.onPause()
    }

    override fun onRestart() {
        Logger.info(TAG, "onRestart")
        watchLiveContext.onRestart()
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        watchLiveContext.onResume()
    }

    override fun onStart() {
        Logger.info(TAG, "onStart")
        watchLiveContext.onStart()

    }

    override fun onStop() {
        Logger.info(TAG, "onStop")
        watchLiveContext.onStop()
    }

    /**
     * Destroys the strategy and unregisters the loader but keeps roleType, which updateRole and
     * updateTemplateId rely on when they rebuild right after.
     */
    fun release() {
        Logger.info(TAG, "onRelease ...")
        watchLiveContext.onDestroy()
        loaderFactory.unregister()
    }

    fun setTemplateId(templateId: String) {
        Logger.info(TAG, "setTemplateId :$templateId")
        watchLiveContext.setTemplateId(templateId)
    }

    /**
     * Rebuilds only when the role differs. For example, roleType=0 with role=1 releases and builds
     * the mix strategy, while role=0 again does nothing.
     */
    fun updateRole(role: Int) {
        Logger.info(TAG, "mRoleType: $roleType, role: $role")
        if (roleType == null || roleType != role) {
            release()
            Logger.info(TAG, "start onInitStrategy")
            initStrategy(role = role, isSwitch = true)
        }
    }

    fun setViewContainer(viewContainer: FrameLayout) {
        this.viewContainer = viewContainer
    }

    /**
     * Rebuilds only when a template id is already set, the new one differs, and a role is known.
     * For example, "A" to "B" with roleType 1 releases, stores "B" and rebuilds with role 1. When
     * the current id is empty, the new id is not stored at all.
     */
    fun updateTemplateId(templateId: String?) {
        Logger.info(TAG, "updateTemplateId ${getTemplateId()} -> $templateId")

        // 新模板Id为空时不处理
        if (templateId.isNullOrEmpty()) return

        if (getTemplateId().length > 0 && !StringUtils2.isEqual(getTemplateId(), templateId)) {
            // With no role applied yet, the new template id is dropped along with the rebuild.
            roleType?.let {
                release()
                setTemplateId(templateId)
                initStrategy(role = it, isSwitch = true)
            }
        }
    }

    /**
     * Returns 0 when no strategy is set.
     */
    fun getDelayTime(): Int {
        var delayTime = 0
        watchLiveContext.getStrategy()?.let {
            delayTime = it.getDelayTime()
        }
        Logger.info(TAG, "getDelayTime delayTime:$delayTime")
        return delayTime
    }

    /**
     * DEFAULT when there is no strategy or its loader gives no scene type.
     */
    override fun getSceneType(): SceneType = watchLiveContext.getSceneType()


    /**
     * Null when no strategy is set.
     */
    fun getComponentLoader() = watchLiveContext.getStrategy()?.getComponentLoader()

    fun getTemplateId(): String = watchLiveContext.getTemplateId()

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
        watchLiveContext.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        watchLiveContext.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveSlideModel?) {
        watchLiveContext.onLiveDetach(container, position, model)
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        watchLiveContext.onLivePreSelect(model)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        watchLiveContext.onLiveSelect(container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
        watchLiveContext.onLiveSelectFirst(container, model)
    }
}
