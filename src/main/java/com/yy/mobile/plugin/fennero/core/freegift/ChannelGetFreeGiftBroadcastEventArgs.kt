package com.yy.mobile.plugin.fennero.core.freegift

/**
 * 免费礼物（鲜花）任务进度的广播到了，免费礼物信息已更新
 */
open class ChannelGetFreeGiftBroadcastEventArgs
