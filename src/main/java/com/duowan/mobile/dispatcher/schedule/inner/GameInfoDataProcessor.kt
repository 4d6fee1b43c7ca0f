/*
 * Listens to GameCenterDispatcher for room info, both pushed casts and fetched responses. It drops
 * any whose sid and ssid differ from ChannelStateManager's current top and sub ids. Each remaining
 * one becomes a LayoutConfig that is recorded and submitted to GameTypeScheduler. Listening lasts
 * from onCreate, which registers this object as a receiver, until onDestroy removes it. In the
 * pipeline itself it passes configs through unchanged.
 */
package com.duowan.mobile.dispatcher.schedule.inner

import app.channelstate.ChannelStateManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.LayoutConfig
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.schedule.GameTypeScheduler
import com.duowan.mobile.dispatcher.schedule.LayoutConfigProcessor
import com.yy.mobile.util.log.Logger

class GameInfoDataProcessor : LayoutConfigProcessor, GameInfoListener {


    companion object {
        private const val logTag = "GameInfoDataProcessor"
    }

    private var lastLayoutConfig: LayoutConfig? = null

    /**
     * A null roomInfo makes the let yield null, and null == true is false, so such data counts as
     * another room.
     */
    private fun isCurrentRoom(roomInfo: RoomInfo?): Boolean {
        return roomInfo?.let {
            it.sid == ChannelStateManager.getTopSid() &&
                    it.ssid == ChannelStateManager.getSubSid()
        } == true
    }

    private fun dispatchLayoutConfig(layoutConfig: LayoutConfig) {
        Logger.info(logTag, "onReceive layoutConfig $layoutConfig")
        lastLayoutConfig = layoutConfig
        GameTypeScheduler.submitLayoutConfig(layoutConfig)
    }

    override fun onCreate() {
        Logger.debug(logTag, "onCreate " + this@GameInfoDataProcessor)
        GameCenterDispatcher.addReceiver(this@GameInfoDataProcessor)
    }

    override fun onDestroy() {
        Logger.debug(logTag, "onDestroy " + this@GameInfoDataProcessor)
        GameCenterDispatcher.removeReceiver(this@GameInfoDataProcessor)
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        if (!isCurrentRoom(cast.roomInfo)) {
            Logger.warn(logTag, "!!!onReceiveGameInfo cast:" + cast.roomInfo.sid + "-" + cast.roomInfo.ssid)
            Logger.warn(logTag, "but current sid:" + ChannelStateManager.getTopSid() + "-" + ChannelStateManager.getSubSid())
            return
        }
        // A cast without a layout config still yields one that carries only its gameType.
        val layoutConfig = cast.mLayoutConfig ?: LayoutConfig(
            gameType = cast.gameType
        )
        dispatchLayoutConfig(layoutConfig)
    }

    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {

        // A null response is logged and ignored, and nothing is dispatched.
        response ?: let {
            Logger.info(logTag, "onReceiveGameInfo response null")
            return
        }
        if (!isCurrentRoom(response.roomInfo)) {
            Logger.warn(logTag, "!!!onReceiveGameInfo response:" + response.roomInfo?.sid + "-" + response.roomInfo?.ssid)
            Logger.warn(logTag, "but current sid:" + ChannelStateManager.getTopSid() + "-" + ChannelStateManager.getSubSid())
            return
        }

        // parsedLayoutConfig is preferred. The run branch is reached only when it is null, because
        // dispatchLayoutConfig returns Unit and never null.
        response.parsedLayoutConfig?.let {
            dispatchLayoutConfig(it)
        } ?: run {

            dispatchLayoutConfig(
                LayoutConfig(
                    gameType = response.gameType ?: -1
                )
            )
        }
    }

    /**
     * Configs are fed to the scheduler through submitLayoutConfig, so this step leaves the
     * pipeline value untouched.
     */
    override fun process(newLayoutConfig: LayoutConfig?, diffOldLayoutConfig: LayoutConfig?): LayoutConfig? {
        Logger.debug(logTag, "process " + this@GameInfoDataProcessor)
        return newLayoutConfig
    }



}
