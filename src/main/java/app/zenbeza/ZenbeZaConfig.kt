/*
 * Defines a configuration contract for room, wallet, share and channel-join behaviour, mixing
 * defaulted methods with abstract ones. Defaulted methods read Env's service setting or look up
 * optional services through DartsApi or ServiceLocator, falling back to false, null or empty
 * results when a service is absent. Nothing is cached: each call re-reads the environment and
 * services, and getMediaAppidForUserCardReport combines the room-type checks with the
 * per-environment app id getters.
 */
package app.zenbeza

import model.BaseItemModel
import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Size
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.core.home.bean.RecommendExtInfoEntity
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider
import com.yy.mobile.util.log.Logger
import dreamer.swipe.bean.TelroToInfo
import fennero.money.pay.PayWayLabel
import roomtag.IRoomTagCore
import java.util.HashMap

/**
 * Implementations must supply every member that has no body; the defaulted ones may be overridden.
 */
interface ZenbeZaConfig {

    /**
     * 当前使用的mediaAppid，按环境区分正式/测试值
     */
    fun getCurrentMediaAppId(): Long = if (Env.getInstance().getSvcSetting() == Env.SvcSetting.Product) {
        // Chosen on every call from Env: the Product service setting yields the first value, and
        // any other setting yields the second.
        1389667469L
    } else {
        1413556386L
    }

    fun getBaseRoomMediaAppid(): Long = if (Env.getInstance().getSvcSetting() == Env.SvcSetting.Product) {
        15013L
    } else {
        // This literal has no L suffix but is typed Long from the declared return type, so both
        // branches agree.
        22014
    }

    fun getLoveRoomMediaAppid(): Long = if (Env.getInstance().getSvcSetting() == Env.SvcSetting.Product) {
        22021L
    } else {
        22050
    }

    fun getSyroVioRoomMediaAppid(): Long = if (Env.getInstance().getSvcSetting() == Env.SvcSetting.Product) {
        1183336898L
    } else {
        1178376777L
    }

    fun getSubscribeGroupAppId(): Int = if (Env.getInstance().getSvcSetting() == Env.SvcSetting.Product) {
        // Same two values as getBaseRoomMediaAppid, but returned as Int.
        15013
    } else {
        22014
    }

    /**
     * 用户卡片上报使用的 mediaAppId：交友房优先，其次PC聊天室，否则基础房。
     */
    fun getMediaAppidForUserCardReport(): Long {
        // A missing ITemplateManager counts as false; the two flags come from different lookups,
        // DartsApi here and ServiceLocator below.
        val isSyroVioRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false
        val isLoveRoom = ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() ?: false
        Logger.info("Extends", "getMediaAppidForUserCardReport isSyroVioRoom=$isSyroVioRoom isLoveRoom=$isLoveRoom")
        // Love room is tested first, so with both flags true the love-room id wins; with both
        // false the base-room id is returned, which outside Product is 22014.
        return if (isLoveRoom) {
            getLoveRoomMediaAppid()
        } else if (isSyroVioRoom) {
            getSyroVioRoomMediaAppid()
        } else {
            getBaseRoomMediaAppid()
        }
    }

    /**
     * 房间频道默认logo
     */
    fun getChannelDefaultLogoRes(): Int = R.drawable.vector_drawable_channel_logo_default

    /**
     * 是否关闭自身,默认false
     */
    fun closeMyself(): Boolean = false

    /**
     * PC房当前麦序队列，获取不到时为空
     */
    fun getReportRoomPcReportUids(): Collection<Long> {
        // Yields an empty list when the provider is not registered or its queue is null, so
        // callers never receive null.
        return ServiceLocator.get(ElvoDexMicQueueProvider::class.java)
            ?.currentMicQueue
            ?: emptyList()
    }

    /**
     * 侧边栏是否需要关注频道list
     */
    fun sideBarNeedFocusList() = false

    /**
     * 频道顶部Logo url，取房间标签图标
     */
    fun getChannelTopLogoUrl(roomDetailInfo: RoomDetailInfo?): String? {
        // Null if roomDetailInfo, its room tag or the icon is null.
        return roomDetailInfo?.getRoomTag()?.roomIcon
    }

    /**
     * 是否隐藏分享按钮
     */
    fun hideShareBtn() = false

    /**
     * 滑动item的数据模型
     */
    fun getSlipItemModel(): BaseItemModel?

    /**
     * 按性别返回声波颜色资源，其他性别返回null
     */
    fun getGenderWaveColorRes(gender: Int): Int? = when (gender) {
        // Only genders 0 and 1 map to a drawable; any other value, such as 2, gives null, so
        // callers must handle that case.
        0 -> R.drawable.vector_drawable_mic_content_empty
        1 -> R.drawable.vector_drawable_mic_basic_mic_male
        else -> null
    }

    /**
     * 是否展示角色变更
     */
    fun isShowRoleChange(): Boolean

    /**
     * 跳转房间资料编辑
     * @param context
     * @param autoOpenNoticeEdit
     */
    fun skipToRoomDetailEdit(
        context: Context,
        autoOpenNoticeEdit: Boolean,
        autoOpenRoomTagGameId: Long
    )

    /**
     * 隐藏管理员列表信息
     */
    fun hideRoomManagerList(): Boolean = false

    /**
     * 房间人气值
     */
    fun getRoomPopularity(): String

    /**
     * 滑动item对应的Bundle
     */
    fun getItemModelBundle(model: LiveModel): Bundle? = null

    /**
     * 仅PC房且房间标签分组为开黑接待或网游时展示
     */
    fun needShowRoleChangeAnimation(): Boolean {
        // groupType stays null when IRoomTagCore is absent, which fails both comparisons and makes
        // the result false.
        val groupType = DartsApi.getDartsNullable(IRoomTagCore::class.java)?.currentZWRoomTagGroupType
        val isElvoDex = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isElvoDex() ?: false
        // Both conditions must hold: a PC_ONLINE_GAME group with isElvoDex false still returns
        // false.
        return isElvoDex && (groupType == ZWRoomTagGroupType.PC_LORLENO_JIEDAI ||
                groupType == ZWRoomTagGroupType.PC_ONLINE_GAME)
    }

    /**
     * Both actions arrive as callbacks with no default body, so each implementation defines when
     * they run.
     */
    fun showFocusBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    fun showCollectBeforeLeaveRoom(leaveRoom: () -> Unit, doCollect: () -> Unit)

    //修改图片的大小
    fun handleImageOverrideSize(requestBuilder: RequestBuilder<Bitmap>, size: Size)

    //sling拉流图片加载
    fun handleSLingLoadImage(view: ImageView, url: String? = "", size: Int, callback: (imageView: ImageView) -> Unit)

    /**
     * 是否处理切换子频道事件
     */
    fun handleChangeSubChannelEvent(): Boolean = true

    /**
     * 是否展示公屏禁言消息
     */
    fun needShowSpeakModalChangeChatMsg() = true

    /**
     * 是否展示公屏麦位状态变更消息
     */
    fun needShowMicStateChangeChatMsg() = true

    /**
     * 获取支付方式PayWayLabel集合
     */
    fun getJinZuanPayWayList(): List<PayWayLabel>

    fun setWalletPageRightNavigator(activity: Activity, rightView: View) : Unit

    /**
     * 分享使用的Logo URL
     */
    fun shareLogoUrl():String

    /**
     * Each SparseArray default builds a fresh empty array per call, and callers may still pass
     * null explicitly; isHistoryMsg has no default, so it must be passed by name whenever the
     * defaulted arguments before it are skipped.
     */
    fun parseToChannelMessage(tag: String, subSid: Long, uid: Long, nickName: String, text: String, extInfo: SparseArray<ByteArray>? = SparseArray<ByteArray>(), extProps: SparseArray<ByteArray>? = SparseArray<ByteArray>(), isHistoryMsg: Boolean): ChannelMessage?

    /**
     * 支持充值钱包页轮播图能力
     */
    fun isSupportWalletPageSlideBanner(): Boolean

    fun getWalletPageRechargePrivacyURL(): String

    /**
     * 切换频道
     */
    fun joinChannel(info: TelroToInfo, extInfo: RecommendExtInfoEntity?, extendInfo : HashMap<String, String>)

    /**
     * 切换子频道
     */
    fun joinSubChannel(sid: Long,ssid: Long,tpl : String?, password: String?, extendInfo : HashMap<String, String>)
}
