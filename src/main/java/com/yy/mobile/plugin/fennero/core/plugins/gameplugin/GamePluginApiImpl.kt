/*
 * Forwards each find-play call to whatever GamePluginService DartsApi has registered at the moment
 * of the call. While none is registered, command methods do nothing. Queries then fall back to an
 * empty Observable, empty lists, 0, false or null. The class keeps no state of its own, so any
 * cached game list or status lives in the service.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import app.gamecard.state.SendDormeBexEvent
import app.recommend.RecommendClassifiedGameList
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameList
import io.reactivex.Observable

/**
 * The find-play API of the channel: hands each call on to the game plug-in core registered as
 * [GamePluginService]; with no core, queries answer empty and nothing is sent.
 */
class GamePluginApiImpl : GamePluginApi {

    /**
     * This is a getter, not a stored field, so each access asks DartsApi again. A service
     * registered or removed after this object is built is seen on the next call. Each method reads
     * it exactly once.
     */
    private val core: GamePluginService?
        get() = DartsApi.getDartsNullable(GamePluginService::class.java)

    override fun setEnterXiaoWoInfo(pair: Pair<Boolean, Long>?) {
        core?.setEnterXiaoWoInfo(pair)
    }

    /**
     * Without a service, the returned Observable completes at once without emitting. Subscribers
     * then get onComplete but never onNext.
     */
    override fun queryGameList(): Observable<RecommendGameList> = core?.queryGameList() ?: Observable.empty()

    override fun queryFindPlayStatus() {
        core?.queryFindPlayStatus()
    }

    override fun closeFindPlay() {
        core?.closeFindPlay()
    }

    override fun publishFindPlay(topSid: Long, gameId: Int, sloganDesc: String, tagIds: List<Int>,
                                 modeIds: List<Int>, levelIds: List<Int>) {
        core?.publishFindPlay(topSid, gameId, sloganDesc, tagIds, modeIds, levelIds)
    }

    override fun getAppGameListCache(): List<AppGameInfoItem> = core?.getAppGameListCache() ?: emptyList()

    /**
     * With no service this returns 0, the same number a zero status gives, so callers cannot tell
     * the two apart.
     */
    override fun getCacheFindPlayStatus(): Int = core?.getCacheFindPlayStatus() ?: 0

    /**
     * Each switch query reports false while no service is registered.
     */
    override fun canShowSendGameCardSwitch(): Boolean = core?.canShowSendGameCardSwitch() ?: false

    override fun canShowSendGameNickSwitch(): Boolean = core?.canShowSendGameNickSwitch() ?: false

    override fun canShowOpenGameSwitch(): Boolean = core?.canShowOpenGameSwitch() ?: false

    override fun sendGameCard(cardId: Long, userCardId: Long, isAutoSend: Boolean, isEnterXiaoWo: Boolean) {
        core?.sendGameCard(cardId, userCardId, isAutoSend, isEnterXiaoWo)
    }

    /**
     * Returns null both when the service returns null and when there is no service.
     */
    override fun getSendDormeBex(): SendDormeBexEvent? = core?.getSendDormeBex()

    override fun getIsFromXIaoWo(): Boolean = core?.getIsFromXIaoWo() ?: false

    override fun attentionUser(uid: Long) {
        core?.attentionUser(uid)
    }

    override fun isAttentionUser(uid: Long): Boolean = core?.isAttentionUser(uid) ?: false

    override fun leaveChannel(oldChannelTopSid: Long) {
        core?.leaveChannel(oldChannelTopSid)
    }

    override fun getClassifiedGameList(): RecommendClassifiedGameList? = core?.getClassifiedGameList()

    override fun getAllGameList(): List<RecommendGameInfo> = core?.getAllGameList() ?: emptyList()
}
