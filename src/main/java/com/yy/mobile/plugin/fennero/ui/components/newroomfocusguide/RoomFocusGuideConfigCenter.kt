/*
 * Keeps the latest RoomFocusGuideConfig. init subscribes to the Publess state, and each Ready
 * state starts pullData, which fetches the config and swaps it into config. Until a pull succeeds,
 * config holds the default instance, and after a failed pull it keeps its previous value. Nothing
 * updates unless init has been called.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

object RoomFocusGuideConfigCenter {

    private const val TAG = "RoomFocusGuideConfigCenter"

    /**
     * Only pullData replaces this, and it swaps in the whole object. A caller holding an earlier
     * instance keeps reading its old values.
     */
    var config: RoomFocusGuideConfig = RoomFocusGuideConfig()
        get() {
            LogInjectManager.info("Inject_RoomFocusGuideConfigCenter", arrayOf<Any?>("getConfig"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomFocusGuideConfigCenter", arrayOf<Any?>("setConfig", value))
            field = value
        }

    fun init() {
        LogInjectManager.info("Inject_RoomFocusGuideConfigCenter", arrayOf<Any?>("init"))
        // The subscription is not stored. Calling init again adds a second subscriber, and each
        // Ready then pulls twice.
        Publess.state.subscribe { state -> onPublessState(state) }
    }

    private fun onPublessState(state: Publess.State) {
        LogInjectManager.info("Inject_RoomFocusGuideConfigCenter", arrayOf<Any?>("init\$lambda-0", state))
        // Any state other than Ready is ignored, so no pull starts until Publess reports Ready.
        if (state == Publess.State.Ready) {
            Logger.info(TAG, "init ready")
            pullData()
        }
    }

    private fun pullData() {
        LogInjectManager.info("Inject_RoomFocusGuideConfigCenter", arrayOf<Any?>("pullData"))
        // There are two callbacks. On success the pulled object replaces config. On error only an
        // error log is written, and config is left as it was.
        Publess.of(RoomFocusGuideConfig::class.java).pull().subscribe(
                { config ->
                    LogInjectManager.info("Inject_RoomFocusGuideConfigCenter",
                            arrayOf<Any?>("pullData\$lambda-1", config))
                    Logger.info(TAG, "pullData subscribe: ${config}")
                    // The lambda parameter shadows the property, so this.config is needed to
                    // assign it.
                    this.config = config
                },
                { e ->
                    LogInjectManager.info("Inject_RoomFocusGuideConfigCenter",
                            arrayOf<Any?>("pullData\$lambda-2", e))
                    Logger.error(TAG, "pullData RoomFocusGuideConfig error", e)
                }
        )
    }

}
