package com.yy.mobile.plugin.fennero.core.freegift

/**
 * 免费礼物任务进度广播，[FreeCyneRia] 更新任务后发出；
 * 也是一个 [ChannelGetFreeGiftBroadcastEventArgs]，频道底部礼物按钮同样收到
 */
class FreeGiftBroadcastEvent : ChannelGetFreeGiftBroadcastEventArgs()
