/*
 * Carries a user's avatar, nickname, noble grade, room ids and an effect resource address as a
 * Payload; only nick can be reassigned, and asid defaults to 0.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep
import app.gift.data.Payload

@Keep
class NewMsgBannerSuperNobleInfo (
    val avatarUrl:String?,//头像
    val cmpareNick:String?,//被比较昵称
    val ecologyNobleGrade:Int?,//生态贵族等级
    val ecologyNobleName:String?,//生态贵族名称
    var nick:String?,//用户昵称
    val sid:Long?,
    val ssid:Long?,
    val uid:Long?,//用户uid
    val url: String?,//svga资源地址
    val zhuiWanShowInfo: ZhuiWanShowInfo?,//追玩信息
    val asid:Int? = 0,//直播间模板
): Payload
