/*
 * Adds RoomFocusGuideConfigParser to the config center's map of parsers, keyed by
 * RoomFocusGuideConfig.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

/**
 * 注册配置解析类
 */
class `RoomFocusGuideConfig$$Initializer` : PluginInitialization {

    /**
     * 装载配置模型
     */
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        // An existing entry for this class is replaced.
        map[RoomFocusGuideConfig::class.java] = RoomFocusGuideConfigParser()
    }
}
