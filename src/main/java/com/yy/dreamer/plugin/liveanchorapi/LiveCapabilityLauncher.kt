package com.yy.dreamer.plugin.liveanchorapi

/**
 * 开启直播的能力启动器
 */
interface LiveCapabilityLauncher {

    /**
     * 启动能力并等待结果
     * @param capability 前置条件子模块
     * @param liveContext 透传给子模块
     * @return 美颜页面中的选择
     */
    suspend fun launchAndWait(capability: LiveStartState, liveContext: LiveAnchorSession): BeautyPanelChoice
}
