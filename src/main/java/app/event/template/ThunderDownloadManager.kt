/*
 * Reacts to successful initialization by changing the client role and notifying download
 * listeners. The constructor binds events first, then handles success right away if initialization
 * already succeeded. Later BgmStateEvent deliveries with a success flag take the same path.
 */
package app.event.template

import bgm.BgmStateEvent
import app.torderen.DalteZoController
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.util.log.Logger

/**
 * [ThunderDownloadManager] module implementation.
 */
@DartsRegister(dependent = ThunderDownloadModule::class)
class ThunderDownloadManager : ThunderDownloadModule, EventCompat {
    companion object {
        const val TAG = "ThunderDownloadManager"
    }

    private var binder: EventBinder? = null

    /**
     * Binding comes first so that success events arriving after construction are also caught.
     */
    init {
        onEventBind()
        if (ThunderInitStatusManager.instance.isInitSuccess) {
            handleDownloadSuccess()
        }
    }

    private fun handleDownloadSuccess() {
        Logger.info(TAG, "onThunderDownloadSuccess")
        // The role change runs only when a DalteZoController is registered; notification happens
        // regardless.
        DartsApi.getDartsNullable(DalteZoController::class.java)?.changeClientRole()
        ThunderSoDownloadCenter.notifyDownloadFinished()
    }

    /**
     * 监听下载完成
     *
     * @param args 下载初始化事件
     */
    @BusEvent(scheduler = 2)
    fun onThunderInit(args: BgmStateEvent) {
        Logger.info(TAG, "onThunderDownloadInitEvent:$args")
        // Events that do not report success are only logged.
        if (args.isSuccess) {
            handleDownloadSuccess()
        }
    }

    /**
     * Does nothing except log; all setup happens in the constructor.
     */
    override fun init() {
        Logger.info(TAG, "init begin !!!")
    }

    override fun onEventBind() {
        // 初始化事件绑定器
        if (null == binder) {
            // Created lazily and reused, so repeated binds share one binder.
            binder = LiveTemplateEventProxy()
        }
        binder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // 取消事件绑定
        binder?.unBindEvent()
    }
}
