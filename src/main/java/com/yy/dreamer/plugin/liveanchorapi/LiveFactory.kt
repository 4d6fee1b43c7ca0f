package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播管线工厂。
 */
interface LiveFactory {

    /**
     * 创建开播管线。
     */
    fun create(
        preValidator: PreValidator,
        capabilityQuery: CapabilityQuery,
        cameraAccessRequester: LiveRequestApi,
        beautyPanelLauncher: LiveCapabilityLauncher,
        conditionChecker: ConditionChecker,
        seatOperator: SeatOperator,
        roomLiveBridge: LiveComponentHost,
    ): LiveStarter

    /**
     * 创建停播器。
     */
    fun createStopper(
        seatOperator: SeatOperator,
        roomLiveBridge: LiveComponentHost,
    ): LiveStopper

    /**
     * 创建直播模式切换器。
     */
    fun createModeSwitcher(
        capabilityQuery: CapabilityQuery,
        beautyPanelLauncher: LiveCapabilityLauncher,
        conditionChecker: ConditionChecker,
        roomLiveBridge: LiveComponentHost,
    ): ModeSwitcher
}
