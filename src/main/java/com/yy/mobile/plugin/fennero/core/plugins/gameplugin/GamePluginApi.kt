/*
 * Contract for the in-channel "find a playmate" feature. Query methods return an Observable or
 * report through an unspecified path, and other getters read values back synchronously. Other
 * methods act on the feature: opening or closing find-play, sending game cards, following users
 * and leaving a channel.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import app.gamecard.state.SendDormeBexEvent

import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameList

import io.reactivex.Observable

import app.recommend.RecommendClassifiedGameList

import td.BaseApi2

/**
 * 频道内找搭子玩
 */
interface GamePluginApi : BaseApi2 {
    //设置进入晓窝的标记位置和用户ID
    fun setEnterXiaoWoInfo(pair : Pair<Boolean,Long>?)

    //拉取游戏列表
    fun queryGameList(): Observable<RecommendGameList>

    //查询找搭子状态
    fun queryFindPlayStatus()

    //关闭找搭子
    fun closeFindPlay()

    //打开找搭子
    fun publishFindPlay(topSid: Long,
                        gameId: Int,
                        sloganDesc: String,
                        tagIds: List<Int>,
                        modeIds: List<Int>,
                        levelIds: List<Int>)

    //查询找搭子的游戏列表
    fun getAppGameListCache() : List<AppGameInfoItem>

    //查询找搭子是否打开
    fun getCacheFindPlayStatus(): Int

    //查询是否展示发游戏管理卡开关
    fun canShowSendGameCardSwitch(): Boolean

    //查询是否展示发游戏昵称开关
    fun canShowSendGameNickSwitch(): Boolean

    //查询是否展示开嘿开关
    fun canShowOpenGameSwitch(): Boolean

    //发送玩游戏管理卡片
    fun sendGameCard(cardId: Long, userCardId: Long, isAutoSend: Boolean, isEnterXiaoWo: Boolean = false)

    /**
     * The return type is nullable, so callers must handle the case where no SendDormeBexEvent is
     * available.
     */
    fun getSendDormeBex(): SendDormeBexEvent?

    fun getIsFromXIaoWo(): Boolean

    /**
     * Acts on the user with this uid, and isAttentionUser below reports the matching Boolean for
     * the same uid.
     */
    fun attentionUser(uid: Long)

    fun isAttentionUser(uid: Long): Boolean

    /**
     * Unlike the parameterless leaveChannel in ElvoDexCoreApi, this one is told the top sid of the
     * channel being left.
     */
    fun leaveChannel(oldChannelTopSid: Long)

    /**
     * Returns a nullable classified list, while getAllGameList below always returns a non-null
     * list of RecommendGameInfo.
     */
    fun getClassifiedGameList(): RecommendClassifiedGameList?

    fun getAllGameList(): List<RecommendGameInfo>
}
