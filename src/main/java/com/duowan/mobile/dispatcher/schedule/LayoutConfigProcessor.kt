package com.duowan.mobile.dispatcher.schedule

import com.duowan.mobile.dispatcher.model.LayoutConfig

/**
 * Desc: 调用链（可理解为拦截器），用于处理数据，每个数据包会从头到尾经过调用链后分发
 */
interface LayoutConfigProcessor {
    /**
     * 处理数据
     * @param newLayoutConfig 数据来源（消息）
     * @param diffOldLayoutConfig 旧数据集（经过调用链处理后的数据）
     * @return 返回结果为最终分发给UI的数据
     */
    fun process(
        newLayoutConfig: LayoutConfig?,
        diffOldLayoutConfig: LayoutConfig?
    ): LayoutConfig?

    fun onCreate() {}

    /**
     * Both hooks default to no-ops, so a processor overrides only what it needs.
     */
    fun onDestroy() {}

}
