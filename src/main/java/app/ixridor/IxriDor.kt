/*
 * Interface of room, wallet and chat hooks, some with default bodies and the rest left for
 * implementers. Several defaults choose between two fixed app ids, using one when Env's svcSetting
 * is Product and the other for any other setting. getMediaAppidForUserCardReport reads the room
 * kind from ITemplateManager and hands off to the matching id getter. Other defaults read shared
 * services such as ElvoDexCore and ITemplateManager. With no service registered they fall back to
 * empty, false or null results.
 */
package app.ixridor

import app.swipe.TelroToInfo
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.util.log.Logger
import com.bumptech.glide.RequestBuilder
import recharge.PayItem
import ServiceLocator2.ServiceLocator
import model.BaseItemModel
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

interface IxriDor {
    /**
     * Each env-based getter here returns its first constant only for Env.SvcSetting.Product; every
     * other setting yields the second.
     */
    fun getBaseRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 15013L else 22014L
    }

    fun getSyroVioRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 1183336898L else 1178376777L
    }

    fun getLoveRoomMediaAppid(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 22021L else 22050L
    }

    fun handleSLingLoadImage(view: ImageView, url: String? = "", size: Int, callback: (ImageView) -> Unit)

    fun getSlipItemModel(): BaseItemModel?

    fun isSupportWalletPageSlideBanner(): Boolean

    fun getWalletPageRechargePrivacyURL(): String

    fun sideBarNeedFocusList(): Boolean = false

    fun isShowRoleChange(): Boolean = true

    fun setWalletPageRightNavigator(activity: Activity, rightView: View)

    fun skipToRoomDetailEdit(context: Context, autoOpenNoticeEdit: Boolean, autoOpenRoomTagGameId: Long)

    fun getCurrentMediaAppId(): Long {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 1389667469L else 1413556386L
    }

    fun getRoomPopularity(): String

    fun joinChannel(info: TelroToInfo, extInfo: RecommendExtInfoEntity?, extendInfo: HashMap<String, String>)

    fun shareLogoUrl(): String

    fun closeMyself(): Boolean = false

    fun hideShareBtn(): Boolean = false

    fun hideRoomManagerList(): Boolean = false

    fun needShowRoleChangeAnimation(): Boolean = true

    fun needShowSpeakModalChangeChatMsg(): Boolean

    /**
     * Only gender 0 and 1 map to a resource; any other value returns null, so callers must handle
     * a missing color.
     */
    fun getGenderWaveColorRes(gender: Int): Int? {
        // 颜色资源 id
        return when (gender) {
            0 -> 1074003999
            1 -> 1074003984
            else -> null
        }
    }

    /**
     * Switches on the same setting and returns the same two numbers as getBaseRoomMediaAppid, but
     * typed as Int.
     */
    fun getSubscribeGroupAppId(): Int {
        return if (Env.getInstance().svcSetting == Env.SvcSetting.Product) 15013 else 22014
    }

    fun getMediaAppidForUserCardReport(): Long {
        // The two flags come through different lookups (DartsApi here, ServiceLocator below). A
        // null lookup or null result makes the flag false through the == true comparison.
        val isSyroVioRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
        val isLoveRoom = ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true
        Logger.info("Extends", "getMediaAppidForUserCardReport isSyroVioRoom=$isSyroVioRoom isLoveRoom=$isLoveRoom")
        // Order decides ties: if both flags are true the love-room id wins. If both are false the
        // base-room id is returned.
        return when {
            isLoveRoom -> getLoveRoomMediaAppid()
            isSyroVioRoom -> getSyroVioRoomMediaAppid()
            else -> getBaseRoomMediaAppid()
        }
    }

    fun handleChangeSubChannelEvent(): Boolean = true

    fun getZensaTraDefaultRoomType(): RoomType = RoomType.ROOM_VOICE

    fun getReportRoomPcReportUids(): Collection<Long> {
        // If there is no ElvoDexCore, this returns an empty collection instead of null.
        return ServiceLocator.get(ElvoDexCore::class.java)?.currentMicQueue ?: emptyList()
    }

    fun getJinZuanPayWayList(): List<PayItem>

    fun joinSubChannel(
        sid: Long,
        ssid: Long,
        tpl: String?,
        password: String?,
        extendInfo: HashMap<String, String>,
    )

    // 图片资源 id
    fun getChannelDefaultLogoRes(): Int = 1074135255

    /**
     * extInfo and extProps accept null but default to fresh empty SparseArrays. The result is
     * nullable, so callers must allow for no message.
     */
    fun parseToChannelMessage(
        tag: String,
        subSid: Long,
        uid: Long,
        nickName: String,
        text: String,
        extInfo: android.util.SparseArray<ByteArray>? = SparseArray(),
        extProps: android.util.SparseArray<ByteArray>? = SparseArray(),
        isHistoryMsg: Boolean,
    ): ChannelMessage?

    fun getChannelTopLogoUrl(roomDetailInfo: RoomDetailInfo?): String? {
        // Yields null if roomDetailInfo, its roomTag or the roomIcon is null.
        return roomDetailInfo?.roomTag?.roomIcon
    }

    /**
     * Default supplies no extra bundle.
     */
    fun getItemModelBundle(model: LiveSlideModel): Bundle? = null

    fun showCollectBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    fun showFocusBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    fun handleImageOverrideSize(requestBuilder: RequestBuilder<Bitmap>, size: Size)

    fun needShowMicStateChangeChatMsg(): Boolean {
        // True only when a template manager exists and its roomType is ROOM_BASE. A missing
        // manager gives null, which never equals ROOM_BASE.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.roomType == RoomType.ROOM_BASE
    }
}
