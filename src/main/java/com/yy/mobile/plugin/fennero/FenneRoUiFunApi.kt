/*
 * Gives the channel UI one interface that mixes default feature switches with abstract operations.
 * Each default method logs its name, receiver and arguments through LogInjectManager under the
 * "Inject_IFenneRoUiFunApi$DefaultImpls" tag, then returns a fixed answer: null room types,
 * constant booleans, no whitelist hit, or a built gradient drawable. Implementers change behaviour
 * only by overriding. The abstract members cover private chat events, SVGA sizing, the debug
 * panel, backgrounds, reports, broadcasting, payment checks and bulletin updates.
 */
package com.yy.mobile.plugin.fennero

import pluginevent.ChannelLeaveProvider as PrivateChatTextArgs
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Size
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.peiwan.util.KtExtentionsUtil
import java.util.HashMap
import tv.athena.live.channel.api.IChannelApi
import kotlin.Triple

/**
 * 频道UI层调用的接口(避免频道UI层业务服务方对多个api进行操作,此模块下新增开放api接口都需要收敛在此接口进行合并对外)
 */
interface FenneRoUiFunApi {
    /**
     * 获取当前房间类型:语音接口/视频接口/游戏类型
     */
    fun getCurrentRoomTypes():Triple<Boolean, Boolean, Int>? {
        // A Triple-returning override would be needed for callers to get room types.
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("getCurrentRoomTypes", this)
        )
        // Default is null, so callers must handle it. FenneRoUiFunApiImpl always returns a
        // Triple.
        return null
    }



    /**
     * 是否踢王头像标签
     */
    fun canShowHonorIcon(): Boolean {
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("canShowHonorIcon", this)
        )
        // Fixed default, so the honor icon shows unless an override returns false.
        return true
    }

    /**
     * 获取房间焦点图片
     */
    fun getRoomFocusBackground(resource: Resources): Drawable {
        // The resource argument is logged along with the receiver. Each call builds a new
        // drawable.
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("getRoomFocusBackground", this, resource)
        )
        // Colours are literal resource ids here. FenneRoUiFunApiImpl overrides this with
        // its own R.color entries and keeps the same gradient settings.
        return DrawableCreator.Builder()
            .setCornersRadius(KtExtentionsUtil.DimensionHelper.dp(50))
            .setGradientAngle(0)
            .setGradientColor(
                resource.getColor(1074004056),
                resource.getColor(1074004053)
            ).build()
    }


    fun isEditNoticeBtnVisible(): Boolean {
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("isEditNoticeBtnVisible", this)
        )
        // Constant true: the notice edit button is shown by default.
        return true
    }

    fun isEmoticonsViewBgTransparent(): Boolean {
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("isEmoticonsViewBgTransparent", this)
        )
        // Constant false: the emoticon view keeps an opaque background by default.
        return false
    }

    fun isRechargeYbInFirstRecharge(): Boolean {
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("isRechargeYbInFirstRecharge", this)
        )
        // Constant false unless an implementer overrides it.
        return false
    }

    fun isShowSubscribeBtn(): Boolean {
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("isShowSubscribeBtn", this)
        )
        // Constant true: the subscribe button is shown by default.
        return true
    }

    /**
     * 处理无损音质的白名单
     * @param ssid 订阅ID
     * @param sid 频道ID
     *
     * @return 是否属于音质的白名单
     */
    fun hitMixWhiteList(sid: Long, ssid: Long): Boolean {
        // The log records sid before ssid, in parameter order.
        LogInjectManager.info(
            "Inject_IFenneRoUiFunApi${'$'}DefaultImpls",
            arrayOf("hitMixWhiteList", this, sid, ssid)
        )
        // With this default no channel counts as whitelisted.
        return false
    }


    /**
     * 私聊文本消息推送通知
     */
    fun onPrivateChatTextEvent(args: PrivateChatTextArgs)

    /**
     * 获取本地svga资源的图片尺寸
     */
    fun getSvgaImageSize(svgaVideoEntity: SVGAVideoEntity?, key: String?): Size?

    /**
     * 手动更新稳定性相关面板上展示的数据
     */
    fun manualNotifyVideoDebugInfo()

    /**
     * 设置直播背景
     * @param type 直播背景类型
     * @param url 背景图片URL，直播类支持：gif/webp, 社交类图片URL
     */
    fun configBg(type: ILiveBackgroundApi.Type, url: String?)

    /**
     * 举报房间
     * @param from 举报来源（底部／右上角）
     * @param isAnchor 举报自己还是举报其他人
     * @param uid 举报谁
     */
    fun reportRoom(from: Int, isAnchor: Boolean, uid: Long)

    /**
     * Returns a mutable java.util.HashMap, so callers could change whatever map the implementer
     * hands back.
     */
    fun getChannelApiExtendInfo(): HashMap<String, String>

    fun showChannelSendBroadCastComponent(activity: Context, fragmentManager: FragmentManager)

    /**
     * Context is nullable, so implementers must handle a call without one.
     */
    fun isWxPaySupport(context: Context?): Boolean

    /**
     * The IChannelApi is passed in by the caller rather than looked up by the implementer.
     */
    fun updateBulletin(sid: Long, ssid: Long, roomNotice: String, iChannelApi: IChannelApi)

}
