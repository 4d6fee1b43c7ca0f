/*
 * Holds one current WatchLiveStrategy and a template id. It forwards lifecycle, channel,
 * first-frame and slide callbacks to that strategy and does nothing while none is set. Replacing
 * the strategy destroys the previous one, and both setStrategy and setTemplateId push the template
 * id into the strategy so the two stay in step. onDestroy destroys and clears the strategy, so
 * callbacks have no effect until setStrategy is called again.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.SceneType
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.duowan.mobile.basemedia.watchlive.template.watch.strategy.WatchLiveStrategy
import com.yy.mobile.util.log.Logger

/**
 * 责任上下文描述类
 */
internal class WatchLiveContext : WatchTemplate, LiveSlideListener {

    companion object {
        const val TAG = "WatchLiveContext"
    }

    /**
     * Empty until setTemplateId is called. AudienceStreamRoleManager.updateTemplateId treats an
     * empty id as not set and then skips the rebuild.
     */
    private var templateId: String = ""
    private var strategy: WatchLiveStrategy? = null

    fun getStrategy(): WatchLiveStrategy? {
        return strategy
    }

    /**
     * Does nothing when no strategy is set. isSwitch is passed through unchanged.
     */
    fun executeStrategy(isSwitch: Boolean) {
        Logger.info(TAG, "call isSwitch:$isSwitch ,templateId:${templateId}")

        strategy?.execute(isSwitch = isSwitch)
    }

    fun getTemplateId(): String {
        return templateId
    }

    /**
     * 设置战略处理
     */
    fun setStrategy(watchLiveStrategy: WatchLiveStrategy?) {
        // Setting the same instance again does not destroy it. Setting a new one destroys the old
        // one first, and a null previous strategy is skipped.
        if (strategy != null && strategy != watchLiveStrategy) {
            strategy?.onDestroy()
        }
        strategy = watchLiveStrategy

        // The template id is copied here so that a strategy set after setTemplateId still gets the
        // current id.
        strategy?.templateId = templateId
    }

    /**
     * Falls back to DEFAULT when there is no strategy, the strategy has no component loader, or
     * the loader returns null.
     */
    override fun getSceneType(): SceneType {
        strategy?.let {
            it.getComponentLoader()?.getSceneType()?.let { sceneType ->
                return sceneType
            }
        }

        return SceneType.DEFAULT
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.info(TAG, "onActivityCreated")
        strategy?.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.info(TAG, "onConfigurationChanged")
        strategy?.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        strategy?.onCreate()
    }


    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        strategy?.onDestroy()
        // Clearing the reference turns later callbacks into no-ops and keeps setStrategy from
        // destroying this strategy a second time.
        strategy = null
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee")
        strategy?.onFirstFrameSee()
    }

    override fun onJoinChannelSuccess() {
        Logger.info(TAG, "onJoinChannelSuccess")
        strategy?.onJoinChannelSuccess()
    }

    override fun onLeaveCurrentChannel() {
        Logger.info(TAG, "onLeaveCurrentChannel")
        strategy?.onLeaveCurrentChannel()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
        strategy?.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        strategy?.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveSlideModel?) {
        strategy?.onLiveDetach(container, position, model)
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        strategy?.onLivePreSelect(model)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
        strategy?.onLiveSelect(container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
        strategy?.onLiveSelectFirst(container, model)
    }

    override fun onPause() {
        Logger.info(TAG, "onPause")
        strategy?.onPause()
    }

    override fun onRestart() {
        Logger.info(TAG, "onRestart")
        strategy?.onRestart()
    }

    override fun onResume() {
        Logger.info(TAG, "onResume")
        strategy?.onResume()
    }

    override fun onStart() {
        Logger.info(TAG, "onStart")
        strategy?.onStart()
    }

    override fun onStop() {
        Logger.info(TAG, "onStop")
        strategy?.onStop()
    }

    /**
     * Updates the current strategy immediately, and strategies set later receive the id through
     * setStrategy.
     */
    fun setTemplateId(templateId: String) {
        this.templateId = templateId
        strategy?.templateId = templateId
    }

}
