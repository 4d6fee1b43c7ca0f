/*
 * Contract for a watch strategy: a watch template that also listens to live slides, with a
 * template id, a delay, a switch-aware start and a replaceable component loader.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.template.watch.WatchTemplate
import app.watchlive.component.WatchLiveTemplate as ComponentLoader

interface WatchLiveStrategy : WatchTemplate, LiveSlideListener {

    fun isTargetTemplate(tpl: String): Boolean

    var templateId: String

    fun getDelayTime(): Int

    fun execute(isSwitch: Boolean)

    fun getComponentLoader(): ComponentLoader?

    fun setComponentLoader(loader: ComponentLoader)
}
