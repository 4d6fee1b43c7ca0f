package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

/**
 * All fields are mutable with defaults, so an empty constructor gives dealType 0 and every flag
 * false.
 */
data class GameCardInitConfig(
    var dealType: Int = 0,//业务处理状态，用于处理如何发牌的
    var initUserSendDormeBex: Boolean = false,

    var getPluginState: Boolean = false,//拉取插件状态
    var getRoomDetail: Boolean = false, //是否获取房间详情
    var getRoomSeat: Boolean = false,//是否获取坑位
)
