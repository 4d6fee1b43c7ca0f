package com.yy.mobile.plugin.fennero.core.freegift

/**
 * 免费礼物（鲜花）任务查询有结果了，免费礼物信息已更新
 */
open class ChannelGetFreeGiftEventArgs
