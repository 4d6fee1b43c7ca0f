/*
 * Hosts a group of child components for a live-room template, loads them, and retires the ones a
 * new layout configuration no longer lists. Attaching creates a fresh ComponentDiffLoader and
 * subscribes to layout and channel-state events. initContainer starts the load timer and has the
 * diff loader drop stale children from the child map. onAllDone stops the timer, runs any reload
 * queued during loading, and has the diff loader remove the stale fragments. Parents are told once
 * per onCreate, about 50 ms later, when the important children have loaded.
 */
package com.duowan.mobile.basemedia.watchlive.template

import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.schedule.GameTypeScheduler
import com.duowan.mobile.dispatcher.schedule.LayoutConfigListener
import com.duowan.mobile.entlive.domain.InitLevel
import com.yy.mobile.mvp.EditTextCallback
import com.yy.mobile.ui.basicchanneltemplate.component.Component2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.RoomComponentManager
import com.yy.peiwan.util.StatusBarUtil

abstract class AbsGameComponentContainer : AbstractComponentContainer<ContainerMvpPresenter<EditTextCallback>, EditTextCallback>(),
        LayoutConfigListener, TemplateComponent, ChannelStateListener {

    /**
     * Times each load of this container under its runtime class name, and logs start and end for
     * each child.
     */
    private val loadTimer = ComponentLoadTimer(this::class.simpleName.toString())
    /**
     * Last component class list read from the root config, kept to detect layout changes; null
     * when there is no root config.
     */
    private var configClasses: List<Class<out Component2>>? = null
    private var diffLoader: ComponentDiffLoader? = null
    private var importantLoaded: Boolean = false
    /**
     * Reload deferred because the layout changed while a load was under way; run in onAllDone and
     * cleared by initContainer and reload.
     */
    private var pendingReload: Runnable? = null

    override fun getDelayTime(): Int {
        // Returns Integer.MAX_VALUE while any level is recorded, otherwise warns and returns 0.
        return if (levelList.isNotEmpty()) {
            Integer.MAX_VALUE
        } else {
            Logger.warn(TAG, "${javaClass.simpleName} has no children?")
            0
        }
    }

    override fun getType(): String {
        return this::class.java.simpleName
    }

    /**
     * Pads the top only when isNeedTopPadding holds and the activity is in portrait; the result
     * reports the isNeedTopPadding check, so it is true even in landscape where nothing changes.
     */
    private fun applyTopPadding(view: View?, offset: Int): Boolean {
        val updated = isNeedTopPadding()
        if (updated) {
            val orientationIsPortrait = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
            if (orientationIsPortrait) {
                view?.setPadding(view.paddingLeft, offset, view.paddingRight, view.paddingBottom)
            }
        }
        return updated
    }

    override fun onAttach(context: Context) {
        Logger.debug(TAG, "${javaClass.simpleName} onAttach")
        // Removes fragments still pending from the previous loader before replacing it, so they
        // are not left behind.
        diffLoader?.flushPending()
        diffLoader = ComponentDiffLoader(this)
        initStarted = true
        GameTypeScheduler.addListener(this)
        super.onAttach(context)
    }

    override fun commitComponents(components: ArrayList<Component2?>?) {
        components?.forEach {
            it?.let {
                // Merges the container's arguments into the child's existing bundle, or sets them
                // as the bundle when the child has none.
                it.getContent().getArguments()?.putAll(getArguments())
                        ?: it.getContent().setArguments(getArguments())
                loadTimer.onChildLoadStart(it)
            }
        }
        super.commitComponents(components)
    }

    override fun onChannelStateChange(topSid: Long, subSid: Long) {
        // A top and sub id of 0 both mean the room was left; any other pair counts as a successful
        // join.
        if (topSid == 0L && subSid == 0L) {
            onLeaveCurrentChannel()
        } else {
            onJoinChannelSuccess(topSid, subSid)
        }
    }

    override fun onComponentLoad(child: Component2?) {
        child?.let {
            loadTimer.onChildLoadEnd(it)
        }
        super.onComponentLoad(child)
        if (child == null) {
            Logger.error(TAG, "${javaClass.simpleName} onComponentLoad null")
            return
        }
        Logger.info(TAG, "${javaClass.simpleName} onComponentLoad ${levelList.firstOrNull()}")
        // Sends the parent notification only once per onCreate, as soon as no levels remain or the
        // first remaining level has reached NORMAL.
        if (!importantLoaded) {
            if (levelList.isEmpty() || levelList.first() >= InitLevel.NORMAL.value) {
                // 第一级组件已经加载完成
                view?.postDelayed({
                    notifyParentLoaded(this)
                }, 50)
                importantLoaded = true
                Logger.info(TAG, "${javaClass.simpleName} load important children finished")
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "${javaClass.simpleName} onCreate")
        // Resets the one-shot notification flag so each new creation reports its important
        // children again.
        importantLoaded = false
        ChannelStateManager.addChannelStateListener(this)
        super.onCreate(savedInstanceState)
        RoomComponentManager.registry().register(this)
    }

    override fun onDestroy() {
        Logger.debug(TAG, "${javaClass.simpleName} onDestroy")
        super.onDestroy()
        // Drops all child bookkeeping and marks loading as not started, so later layout changes
        // reload at once instead of being deferred.
        childComponents.clear()
        levelComponents.clear()
        levelList.clear()
        initStarted = false;
        loadTimer.cancel()
        // Removes any fragments the diff loader still holds before the container goes away.
        diffLoader?.flushPending()
        configClasses = null
        RoomComponentManager.registry().unregister(this)
        ChannelStateManager.removeChannelStateListener(this)
    }

    override fun onDetach() {
        Logger.debug(TAG, "${javaClass.simpleName} onDetach")
        super.onDetach()
        GameTypeScheduler.removeListener(this)
    }

    override fun onLayoutConfigChanged(config: LayoutConfig?) {
        val childComponents = readChildComponentClasses()
        Logger.debug(TAG, "readChildrenComponentConfig ${childComponents?.size}")
        // Compares the class lists by equality, so a reordered list counts as a change, and null
        // versus empty differs.
        val isChanged = configClasses != childComponents
        this.configClasses = childComponents
        Logger.info(TAG, "${javaClass.simpleName} onLayoutChanged isChanged:$isChanged $config $initStarted")
        if (isChanged) {
            // While a load is under way, the reload is queued for onAllDone instead of
            // interrupting the load.
            if (initStarted) {
                pendingReload = Runnable {
                    reloadDeferred(this)
                }
            } else {
                reload()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (StatusBarUtil.isStatusBarTransparent()) {
            applyTopPadding(view, StatusBarUtil.getStatusBarHeight(activity))
        }
    }

    override fun initContainer() {
        super.initContainer()
        // Clears any reload queued earlier, so only changes arriving during this load are replayed
        // in onAllDone.
        pendingReload = null
        Logger.info(TAG, "${javaClass.simpleName} onContainerInit")
        loadTimer.start()
        diffLoader?.onStart()
    }

    override fun onAllDone() {
        super.onAllDone()
        Logger.info(TAG, "${javaClass.simpleName} onContainerInitDoneX")
        loadTimer.finish()
        pendingReload?.run()
        diffLoader?.onFinish()
    }

    override fun reload() {
        pendingReload = null
        super.reload()
        Logger.info(TAG, "${javaClass.simpleName} reload")
    }

    /**
     * 通过FragmentTransaction移除已添加且已创建的组件
     */
    fun removeComponents(components: List<Component2>) {
        try {
            // Does nothing if checkActivityValid fails; any exception is logged rather than
            // thrown.
            if (!checkActivityValid()) return
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val fragments = components.map {
                val content = it.getContent()
                // Skips components whose fragment is missing, not added, or not yet created, since
                // removing them would fail.
                content?.takeIf { fm ->
                    fm.isAdded && it.isComponentCreated()
                } ?: run {
                    Logger.warn(TAG, "ignore component:$content")
                    null
                }
            }.filterNotNull()
            Logger.info(TAG, "removeComponents size:${components.size}=${fragments.size}")
            fragments.forEach {
                transaction.remove(it)
            }
            // Commits allowing state loss, so removal still happens after the host state has been
            // saved.
            transaction.commitAllowingStateLoss()
        } catch (throwable: Exception) {
            Logger.error(TAG, "removeComponents", throwable)
        }
    }

    /**
     * 从子组件映射中移除指定组件
     */
    fun removeFromChildren(removeList: List<Component2>) {
        removeList.forEach {
            Logger.debug(TAG, "${javaClass.simpleName} remove $it from mChildren")
            // Removes the entry only if the class key still maps to this exact instance; below API
            // N the same check is done by hand.
            val res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) childComponents.remove(it.javaClass, it) else childComponents[it.javaClass]?.let { comp ->
                if (comp == it) {
                    childComponents.remove(it.javaClass)
                    true
                } else false
            } ?: false
            if (!res) {
                Logger.warn(TAG, "${javaClass.simpleName} $it not in remove list")
            }
        }
    }

    /**
     * Returns an empty list when there is no root config class.
     */
    fun componentClasses(): List<Class<out Component2>> {
        val rootConfig = rootConfigClass ?: return emptyList()
        return componentsMaker.getComponentClasses(rootConfig)
    }

    private fun notifyParentLoaded(child: AbsGameComponentContainer) {
        // A container that is no longer added skips the notice and logs an error.
        if (child.isAdded) {
            child.getParent().onComponentLoad(child)
        } else {
            Logger.error(TAG, "${child.javaClass.simpleName} onComponentLoad $child but not added")
        }
    }

    private fun reloadDeferred(container: AbsGameComponentContainer) {
        container.reload()
    }

    private fun readChildComponentClasses(): List<Class<out Component2>>? {
        val config = rootConfigClass ?: return null
        return componentsMaker.getComponentClasses(config)
    }

    companion object {
        private const val TAG = "#组件#AbsGameComponentContainer"
    }
}
