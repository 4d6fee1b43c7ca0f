package com.yy.mobile.plugin.fennero.ui

import androidx.fragment.app.FragmentActivity

/**
 * 荣耀礼物页和频道广播发送面板的入口
 */
interface HonorGiftPageProvider {
    /** 打开荣耀礼物页，[giftLimitLevel] 是送礼需要的荣耀等级 */
    fun showHonorGiftPage(giftLimitLevel: Int)

    /** 打开频道广播发送面板 */
    fun showChannelSendBroadCastComponent(activity: FragmentActivity)
}
