package com.yy.mobile.plugin.fennero.core.freegift

/**
 * 免费礼物查询结果，[FreeCyneRia] 查询完成后发出；
 * 也是一个 [ChannelGetFreeGiftEventArgs]，频道底部礼物按钮同样收到
 */
class FreeGiftEvent : ChannelGetFreeGiftEventArgs()
