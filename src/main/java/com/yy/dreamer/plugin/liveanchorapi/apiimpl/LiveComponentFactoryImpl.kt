/*
 * Builds the starter, mode-switcher and stopper objects for live streaming. Each factory method
 * wraps the given roomLiveBridge in a new LivePublishBridgeImpl and passes that bridge to the
 * executor it builds, so no two executors share a bridge instance. The starter and stopper paths
 * also register their bridge back on roomLiveBridge through setPublishBridge. The mode-switcher
 * path does not register its bridge.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.CapabilityQuery
import com.yy.dreamer.plugin.liveanchorapi.ConditionChecker
import com.yy.dreamer.plugin.liveanchorapi.LiveCapabilityLauncher
import com.yy.dreamer.plugin.liveanchorapi.LiveFactory
import com.yy.dreamer.plugin.liveanchorapi.LiveRequestApi
import com.yy.dreamer.plugin.liveanchorapi.LiveStarter
import com.yy.dreamer.plugin.liveanchorapi.LiveStopper
import com.yy.dreamer.plugin.liveanchorapi.ModeSwitcher
import com.yy.dreamer.plugin.liveanchorapi.PreValidator
import com.yy.dreamer.plugin.liveanchorapi.LiveComponentHost as RoomLiveBridge
import com.yy.dreamer.plugin.liveanchorapi.SeatOperator

/**
 * [LiveFactory] Darts 实现。
 *
 * 以 [RoomLiveBridge] 构造 [LivePublishBridgeImpl]，交给开播、切换模式、停播各执行器。
 */
@DartsRegister(dependent = LiveFactory::class)
class LiveComponentFactoryImpl : LiveFactory {

    override fun create(
        preValidator: PreValidator,
        capabilityQuery: CapabilityQuery,
        cameraAccessRequester: LiveRequestApi,
        beautyPanelLauncher: LiveCapabilityLauncher,
        conditionChecker: ConditionChecker,
        seatOperator: SeatOperator,
        roomLiveBridge: RoomLiveBridge,
    ): LiveStarter {
        // 创建 publishBridge 并注册回 roomLiveBridge
        val publishBridge = LivePublishBridgeImpl(roomLiveBridge)
        // Registration happens before LiveStarterImpl is built, so roomLiveBridge and the returned
        // starter hold the same bridge instance.
        roomLiveBridge.setPublishBridge(publishBridge)
        return LiveStarterImpl(
            preValidator = preValidator,
            capabilityQuery = capabilityQuery,
            cameraAccessRequester = cameraAccessRequester,
            beautyPanelLauncher = beautyPanelLauncher,
            conditionChecker = conditionChecker,
            seatOperator = seatOperator,
            publishBridge = publishBridge
        )
    }

    override fun createModeSwitcher(
        capabilityQuery: CapabilityQuery,
        beautyPanelLauncher: LiveCapabilityLauncher,
        conditionChecker: ConditionChecker,
        roomLiveBridge: RoomLiveBridge
    ): ModeSwitcher {
        // 切换模式自建 [CameraAccessRequesterImpl]；publishBridge 不注册回 roomLiveBridge
        val publishBridge = LivePublishBridgeImpl(roomLiveBridge)
        // The switcher gets roomLiveBridge as well as its own bridge. As far as this factory is
        // concerned, the bridge registered on roomLiveBridge stays the one set by create or
        // createStopper.
        return LiveModeSwitcherImpl(
            capabilityQuery = capabilityQuery,
            cameraAccessRequester = CameraAccessRequesterImpl(),
            beautyPanelLauncher = beautyPanelLauncher,
            conditionChecker = conditionChecker,
            publishBridge = publishBridge,
            roomLiveBridge = roomLiveBridge,
        )
    }

    override fun createStopper(seatOperator: SeatOperator, roomLiveBridge: RoomLiveBridge): LiveStopper {
        // Follows the same pattern as create: a new bridge is registered on roomLiveBridge and
        // shared with the stopper. The stopper therefore does not reuse the starter's bridge
        // instance.
        val publishBridge = LivePublishBridgeImpl(roomLiveBridge)
        roomLiveBridge.setPublishBridge(publishBridge)
        return LiveStopperImpl(
            roomLiveBridge = roomLiveBridge,
            seatOperator = seatOperator,
            publishBridge = publishBridge
        )
    }
}
