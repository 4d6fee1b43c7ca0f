/*
 * Defines the game plugin service on top of BaseGameApi. It covers find-play publishing, querying
 * and closing, recommended and classified game lists, follow checks, game-card sending, switch
 * checks and room-entry state. The find-play commands return Unit, so callers get no result from
 * them directly. getCacheFindPlayStatus exposes a cached status as an Int.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import app.gamecard.state.SendDormeBexEvent

import app.recommend.RecommendClassifiedGameList

import ServiceLocator2.BaseGameApi

import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameList

import io.reactivex.Observable

interface GamePluginService : BaseGameApi {

    fun getAllGameList(): List<RecommendGameInfo>

    fun getCacheFindPlayStatus(): Int

    /**
     * Takes the same arguments as FindPlayProtocol.reqFindPlay, where the first one is sent under
     * the key topSid.
     */
    fun publishFindPlay(
        topSid: Long,
        gameId: Int,
        sloganDesc: String,
        tagIds: List<Int>,
        modeIds: List<Int>,
        levelIds: List<Int>
    )

    /**
     * Takes no topSid, unlike the protocol method of the same name.
     */
    fun queryFindPlayStatus()

    fun closeFindPlay()

    fun queryGameList(): Observable<RecommendGameList>

    fun getClassifiedGameList(): RecommendClassifiedGameList?

    fun isAttentionUser(uid: Long): Boolean

    fun attentionUser(uid: Long)

    fun canShowSendGameCardSwitch(): Boolean

    fun canShowSendGameNickSwitch(): Boolean

    fun canShowOpenGameSwitch(): Boolean

    fun getSendDormeBex(): SendDormeBexEvent?

    //发送游戏名片
    fun sendGameCard(
        cardId: Long,
        userCardId: Long,
        isAutoSend: Boolean, //是否是后台自动发送游戏名片需求
        isEnterXiaoWo: Boolean = false //是否是跳转时触发的游戏名片
    )

    /**
     * Accepts a null pair as well as a Boolean and Long pair.
     */
    fun setEnterXiaoWoInfo(pair: Pair<Boolean, Long>?)

    fun getAppGameListCache(): List<AppGameInfoItem>

    //获取是否由小蜗跳转进房间
    fun getIsFromXIaoWo(): Boolean

    fun leaveChannel(oldChannelTopSid: Long)
}
