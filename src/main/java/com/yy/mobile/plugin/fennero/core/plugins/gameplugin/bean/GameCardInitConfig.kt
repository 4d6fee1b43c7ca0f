package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

/**
 * All fields are mutable with defaults, so an empty constructor gives initType 0 and every flag
 * false.
 */
data class GameCardInitConfig(
    var initType: Int = 0,//业务处理状态，用于处理如何发牌的
    var isCompleted: Boolean = false,

    var isGameCardInit: Boolean = false,//拉取插件状态
    var isSwitchInit: Boolean = false, //是否获取房间详情
    var isRoomInit: Boolean = false,//是否获取坑位
)
