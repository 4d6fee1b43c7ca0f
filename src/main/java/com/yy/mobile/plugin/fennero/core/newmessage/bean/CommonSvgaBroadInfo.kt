/*
 * Holds the fields of a generic SVGA broadcast payload, which NewMsgBannerInfo decodes for type 4.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import app.gift.data.Payload
import androidx.annotation.Keep

/**
 * @Description: 通用SVGA播放广播
 *
 */

@Keep
open class CommonSvgaBroadInfo(
    val svgaURL: String,                                            //svga 文件地址
    val miniSvgaURL: String,                                        //svga 文件缩略图地址
    val height: Int?,                                               //svga 展示区域高度
    val contentLayers: List<Map<String, ExtraInfo>>?,               //对 svga 主播昵称、用户昵称、文本内容等字段扩展
    val imgLayers: List<Map<String, String>>?,                      //对 svga 动画的头像、图片替换
    val clickLayerName: String?,                                    //svga 文件的全心可点击区域名
    val loops: Int?,                                                //0 是无限循环，大于 0 为播放指定次数；
    var avatars: MutableList<String>?
) : Payload {

    /**
     * The copy is shallow: all list and map references are shared with the original, so mutating
     * avatars through either object changes both, while reassigning avatars on one leaves the
     * other unchanged.
     */
    fun copy(): CommonSvgaBroadInfo {
        return CommonSvgaBroadInfo(svgaURL, miniSvgaURL, height, contentLayers, imgLayers, clickLayerName, loops, avatars)
    }
}
