/*
 * Both getters forward to the factory's create(), so each call returns whatever create() produces.
 */
package com.yy.mobile.plugin.fennero.core.media

/**
 * 开麦控制的创建者：[MicControllerFactory] 按默认拦截器创建的麦克风控制
 */
interface IMicControlCenterCreator : MicControllerFactory {
    /** 麦克风控制（开关麦、推流） */
    fun getMicControlCenter(): MicController = create()

    fun getMicController(): MicController = create()
}
