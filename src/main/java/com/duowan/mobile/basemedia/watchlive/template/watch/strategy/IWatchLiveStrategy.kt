/*
 * Defines what a watch-live strategy must provide: lifecycle and slide callbacks, a settable
 * component loader and template id, a delay time, and an execute entry point that takes a switch
 * flag.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

import app.watchlive.loader.IDreamerComponentLoader

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchLiveLifeCycle

interface IWatchLiveStrategy : WatchLiveLifeCycle, LiveSlideListener {

    /**
     * Nullable return, so callers must cope with a strategy that has no loader.
     */
    fun getComponentLoader(): IDreamerComponentLoader?

    fun getDelayTime(): Int

    fun execute(isSwitch: Boolean)

    fun getTemplateId(): String

    fun isTargetTemplate(tpl: String): Boolean

    fun setComponentLoader(loader: IDreamerComponentLoader)

    fun setTemplateId(templateId: String)
}
