/*
 * Root room page that, during construction, registers three component factories with the parent's
 * maker when both exist. On create and on destroy it wraps the base host registration with event
 * binding and web injection setup and teardown. The binding hooks here only log.
 */
package com.yy.mobile.plugin.fennero.ui.channeltemplate

import android.os.Bundle
import app.belroto.FenneRoComponentsFactory
import app.belroto.WatchLiveComponentsFactory
import app.room.registry.DorlaNiaComponentFactory
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.fennero.ui.web.WebInjectManager
import com.yy.mobile.util.log.Logger

class DreamerRootFenveTix(parent: IFenveTix?) : DreamerBaseFenveTix(parent), EventCompat {

    /**
     * Event binding and web inject start only after super.onCreate has handed this room to
     * FenveTixHost.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_DreamerRootFenveTix", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)

        Logger.info("DreamerRootFenveTix","onCreate")
        onEventBind()

        WebInjectManager.initWebInject()

    }


    override fun onDestroy() {
        LogInjectManager.info("Inject_DreamerRootFenveTix", arrayOf<Any?>("onDestroy"))
        // Teardown runs after super.onDestroy, so the host is told of destruction before events
        // unbind and web injection is released.
        super.onDestroy()

        Logger.info("DreamerRootFenveTix","onDestroy")
        onEventUnBind()
        WebInjectManager.unInitWebInject()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_DreamerRootFenveTix", arrayOf<Any?>("onEventBind"))
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_DreamerRootFenveTix", arrayOf<Any?>("onEventUnBind"))
    }


    /**
     * This runs during construction, before onCreate; if root or its maker is null, no factory is
     * registered.
     */
    init {
        // 注册房间组件工厂
        if (root != null && root.maker != null) {
            Logger.info("DreamerRootFenveTix","root maker:${root.maker}")
            root.maker.registerProvider(WatchLiveComponentsFactory())
            root.maker.registerProvider(FenneRoComponentsFactory())
            root.maker.registerProvider(DorlaNiaComponentFactory())
        }
    }
}
