/*
 * Remembers the channel in which clear-screen mode was turned on, so a later check can tell
 * whether to restore that mode. The channel is stored as the string "topSid_subSid". Any of these
 * drops the key: a join that carries a result, a leave, a sub-channel change, or a cancel. A
 * remote config flag, pulled once the config center is ready, can turn restoring off. Because this
 * is an object, the handlers in init are registered only when the object is first accessed, and
 * events before that are never seen.
 */
package com.yy.mobile.plugin.fennero.ui.widget.clearelements

import channelevent.ChangeSubChannelEventArgs
import app.live.pluginapi.LiveChannelHolder

import servicehub.ServiceHub

import channelhandler.ChannelEventHandler

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.example.configcenter.Publess
import com.yy.mobile.util.log.Logger

import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult

object ClearStateManager {

    private const val TAG = "ClearStateManager"

    /**
     * Null means there is nothing to restore. Only onClear sets a real value; everything else
     * writes null.
     */
    private var channelKey: String? = null
    /**
     * Stays true until a config pull succeeds. A failed pull leaves the previous value in place.
     */
    private var clearEnabled = true


    /**
     * Runs once, on first access to the object, and registers three listeners: channel join/leave,
     * sub-channel change, and config readiness.
     */
    init {
        // 频道变换，重置状态
        ServiceHub.getService(IChannelService::class.java)?.channelApi?.addEventHandler(object : ChannelEventHandler {
            override fun onJoinChannelResultEvent(event: JoinResult) {
                LogInjectManager.info("Inject_ClearStateManager\$1", "onJoinChannelResultEvent", event)
                Logger.info(TAG, "onJoinChannelResultEvent ${event.joinRes}")
                // A join whose joinRes is null leaves the stored key untouched.
                if (event.joinRes != null) {
                    setChannelKey(null)
                }
            }

            override fun onLeaveChannelResultEvent(sid: Long) {
                LogInjectManager.info("Inject_ClearStateManager\$1", "onLeaveChannelResultEvent", sid)
                Logger.info(TAG, "onLeaveChannelResultEvent $sid")
                setChannelKey(null)
            }
        })

        /**
         * 注册频道变换事件，reset状态
         */
        LiveChannelHolder.getChannel().observe(ChangeSubChannelEventArgs::class.java).subscribe({
            LogInjectManager.info("Inject_ClearStateManager", "_init_\$lambda-0", it)
            Logger.info(TAG, "ChangeSubChannelEventArgs $it")
            // Clears the key directly, which has the same effect as setChannelKey(null).
            channelKey = null
        }, {
            LogInjectManager.info("Inject_ClearStateManager", "_init_\$lambda-1", it)
            Logger.error(TAG, "ChangeSubChannelEventArgs", it)
        })


        /**
         * 订阅配置中心
         */
        Publess.state.subscribe {
            LogInjectManager.info("Inject_ClearStateManager", "_init_\$lambda-2", it)
            // Every Ready emission starts a new pull, so clearEnabled may be refreshed more than
            // once.
            if (it == Publess.State.Ready) {
                Logger.info(TAG, "init ready")
                pullData()
            }
        }
    }

    @JvmStatic
    fun setChannelKey(channelKey: String?) {
        this.channelKey = channelKey
    }

    private fun pullData() {
        LogInjectManager.info("Inject_ClearStateManager", "pullData")
        Publess.of(ClearScreenConfig::class.java).pull().subscribe({
            LogInjectManager.info("Inject_ClearStateManager", "pullData\$lambda-3", it)
            Logger.info(TAG, "pullData subscribe: ${it.isOpen}")
            // An isOpen of 0 disables restoring. Any other value, such as 1, enables it.
            clearEnabled = it.isOpen != 0
        }, {
            LogInjectManager.info("Inject_ClearStateManager", "pullData\$lambda-4", it)
            Logger.error(TAG, "pullData RoomFocusGuideConfig error", it)
        })
    }


    fun onCancelClear() {
        LogInjectManager.info("Inject_ClearStateManager", "onCancelClear")
        Logger.info(TAG, "onCancelClear")
        channelKey = null
    }

    fun onClear() {
        LogInjectManager.info("Inject_ClearStateManager", "onClear")
        Logger.info(TAG, "onClear")
        // If the service, its channel API or the current channel is null, the key becomes null and
        // nothing is recorded. For example, topSid 100 and subSid 200 give the key "100_200".
        channelKey = ServiceHub.getService(IChannelService::class.java)
            ?.channelApi
            ?.getCurrentChannel()
            ?.let {
                "${it.topSid}_${it.subSid}"
            }
    }

    /**
     * Returns true only when the flag is on, a key exists, and the current channel builds the same
     * string. If the current channel can't be read, null is compared to the stored key and the
     * result is false.
     */
    fun shouldRecoverClearState(): Boolean {
        LogInjectManager.info("Inject_ClearStateManager", "shouldRecoveryClearState")
        if (!clearEnabled || channelKey == null) {
            return false
        } else {
            // 如果频道和退出清屏时的频道一致，返回之前的状态
            return ServiceHub.getService(IChannelService::class.java)
                ?.channelApi
                ?.getCurrentChannel()
                ?.let {
                    "${it.topSid}_${it.subSid}"
                } == channelKey
        }
    }

}
