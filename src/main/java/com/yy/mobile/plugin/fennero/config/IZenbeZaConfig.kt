/*
 * Declares the per-app configuration hooks that room, chat and wallet code calls. It mixes
 * abstract members, which each implementation must supply, with default implementations. The
 * defaults read global state at call time: Env's service setting picks between production and test
 * app ids, ServiceLocator and DartsApi lookups supply the template manager and the mic queue, and
 * GameCenterDispatcher's cached game type identifies a UGC group chat room. The interface holds no
 * state, so every default recomputes its result on each call.
 */
package com.yy.mobile.plugin.fennero.config

import recharge.PayItem as JinZuanPayWay

import model.BaseItemModel as SlipItemModel

import ServiceLocator2.ServiceLocator as Services

import dreamer.swipe.bean.TelroToInfo as JoinChannelInfo

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as SlideItemModel
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexService
import com.yy.mobile.util.log.MLog

interface IZenbeZaConfig {
    /**
     * Implementations turn a raw chat payload into a ChannelMessage or return null. The
     * SparseArray defaults are created fresh on each call that omits them, and callers may also
     * pass null explicitly.
     */
    fun parseToChannelMessage(
        tag: String,
        subSid: Long,
        uid: Long,
        nickName: String,
        text: String,
        extInfo: SparseArray<ByteArray>? = SparseArray(),
        extProps: SparseArray<ByteArray>? = SparseArray(),
        isHistoryMsg: Boolean,
    ): ChannelMessage?

    fun hideShareBtn(): Boolean {
        return false
    }

    //频道顶部Logo替换
    fun getChannelDefaultLogoRes() = R.drawable.module_avatar_chat_square_skreen

    //频道顶部Logo替换
    fun getChannelTopLogoUrl(info: RoomDetailInfo?) = info?.roomTag?.roomIcon

    fun getJinZuanPayWayList(): List<JinZuanPayWay>

    fun handleChangeSubChannelEvent() = true

    //是否隐藏房间管理员列表显示
    fun hideRoomManagerList() = false

    fun getZensaTraDefaultRoomType() = RoomType.ROOM_VOICE

    fun isShowRoleChange() = true

    fun needShowMicStateChangeChatMsg(): Boolean{
        return false
    }

    fun getReportRoomPcReportUids(): Collection<Long> {
        // When ElvoDexService is not registered, this returns an empty collection rather than null.
        return Services.get(ElvoDexService::class.java)?.getCurrentMicQueue() ?: emptyList()
    }

    fun needShowRoleChangeAnimation(): Boolean {
        return true
    }

    fun getItemModelBundle(model: SlideItemModel): Bundle? {
        return null
    }

    /**
     * 泛媒体 appid
     * 调试1413556386 正式1389667469
     */
    fun getCurrentMediaAppId(): Long {
        // Only SvcSetting.Product yields the first value. Every other service setting gets the
        // second value.
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 1389667469 else 1413556386
    }

    fun getMediaAppidForUserCardReport(): Long {
        //当前是否是开黑
        val syroVioRoom: ITemplateManager? = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Comparing with true turns a missing manager into false instead of failing.
        val isSyroVioRoom = syroVioRoom?.isSyroVioRoom() == true
        //当前是否是觅语房
        val loveRoom: ITemplateManager? = Services.get(ITemplateManager::class.java)
        val isLoveRoom = loveRoom?.isLoveRoom() == true
        MLog.debug("Extends", "getMediaAppidForUserCardReport isSyroVioRoom=$isSyroVioRoom isLoveRoom=$isLoveRoom")
        // The love room takes precedence. For example, isLoveRoom=true with isSyroVioRoom=true
        // returns the love-room appid, and false with false falls through to the base-room appid.
        return if (isLoveRoom) {
            getLoveRoomMediaAppid()
        } else if (isSyroVioRoom) {
            getSyroVioRoomMediaAppid()
        } else {
            getBaseRoomMediaAppid()
        }
    }

    fun getLoveRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 22021 else 22050
    }

    fun getSyroVioRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 1183336898 else 1178376777
    }

    fun getBaseRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 15013 else 22014
    }

    /**
     * Returns the same pair of values as getBaseRoomMediaAppid, typed as Int and chosen by the
     * same Product check.
     */
    fun getSubscribeGroupAppId(): Int {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 15013 else 22014
    }

    fun closeMyself() = false

    /**
     * url defaults to "". onFail defaults to a no-op, so implementations can invoke it without a
     * null check.
     */
    fun handleSLingLoadImage(view: ImageView, url: String? = "", size: Int, callback: (ImageView) -> Unit, onFail: () -> Unit = {})

    fun isUGCGroupChatRoom(): Boolean {
        // The answer reflects whatever game type the dispatcher's receiver cache currently holds.
        return GameCenterDispatcher.getReceiverCache().gameType == GameType.VOICE_UgcGroupChat.value
    }

    /**
     * 钱包页面下面的轮播图是否显示，只显示基础房的
     */
    fun isSupportWalletPageSlideBanner(): Boolean {
        return DartsApi.getDartsNullable(ITemplateManager::class.java)!!.roomType == RoomType.ROOM_BASE
    }

    fun getGenderWaveColorRes(gender: Int): Int? {
        // Only gender codes 0 and 1 map to a color resource. Any other code returns null, so
        // callers must handle a missing color.
        return when (gender) {
            0 -> R.color.color_FF7BCE
            1 -> R.color.color_76B7FF
            else -> null
        }
    }

    fun getRoomPopularity(): String

    fun getSlipItemModel(): SlipItemModel?

    fun getWalletPageRechargePrivacyURL(): String

    fun handleImageOverrideSize(requestBuilder: RequestBuilder<Bitmap>, size: Size)

    fun joinChannel(info: JoinChannelInfo, extInfo: RecommendExtInfoEntity?, extendInfo: HashMap<String, String>)

    fun joinSubChannel(sid: Long, ssid: Long, tpl: String?, password: String?, extendInfo: HashMap<String, String>)

    fun needShowSpeakModalChangeChatMsg(): Boolean

    fun setWalletPageRightNavigator(activity: Activity, rightView: View)

    fun shareLogoUrl(): String

    fun showCollectBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    fun showFocusBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    fun sideBarNeedFocusList(): Boolean

    fun skipToRoomDetailEdit(context: Context, autoOpenNoticeEdit: Boolean, autoOpenRoomTagGameId: Long)
}
