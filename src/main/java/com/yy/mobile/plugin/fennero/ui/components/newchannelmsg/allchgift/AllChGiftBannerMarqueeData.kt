/*
 * Pairs a banner message (NewMsgBannerInfo) with its SVGA business data (CommonSvgaBroadInfo) as
 * one item for the banner component's TaskQueue; both fields can be reassigned, and toString
 * prints both for logging.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift

import com.yy.mobile.plugin.fennero.core.newmessage.bean.CommonSvgaBroadInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo

class AllChGiftBannerMarqueeData(msgBean: NewMsgBannerInfo, bussBean: CommonSvgaBroadInfo) {
    /**
     * 消息数据
     */
    var msgBean: NewMsgBannerInfo = msgBean
    /**
     * 业务数据
     */
    var bussBean: CommonSvgaBroadInfo = bussBean

    override fun toString(): String {
        return "AllChGiftBannerMarqueeData(msgBean=$msgBean, bussBean=$bussBean)"
    }

}
