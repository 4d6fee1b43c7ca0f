/*
 * Declares read access to the current channel's template: its room type, display type, template
 * id, name and background, plus yes-or-no checks for room categories. It holds no logic itself.
 * setTemplateName is the only mutator, and getTemplateName maps any template id, not just the
 * current one, to a name.
 */
package com.yy.mobile.plugin.fennero.core

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType

/**
 * Each category check is its own method; nothing here states whether the categories exclude each
 * other.
 */
interface ITemplateManager {

    /**
     * 当前频道的房型
     */
    val roomType: RoomType

    /**
     * 当前频道的绘制房型
     */
    val roomDisplayType: RoomDisplayType

    /**
     * 当前频道的模版id
     */
    val currentTemplateId: String

    /**
     * 频道类型名称
     */
    val templateName: String?

    fun setTemplateName(templateName: String)

    /**
     * 背景图
     */
    val templateBg: String

    /**
     * 是否为UGC
     */
    fun isUGC(): Boolean

    /**
     * 是否为PC频道
     */
    fun isElvoDex(): Boolean

    /**
     * 是否为PcChatRoom
     */
    fun isSyroVioRoom(): Boolean

    /**
     * 是否为PcDorlaNia
     */
    fun isPcDorlaNia(): Boolean

    /**
     * 是否为ChatRoom
     */
    fun isChatRoom(): Boolean

    /**
     * 是否为BasicRoom
     */
    fun isDorlaNia(): Boolean

    /**
     * 是否为KtvRoom
     */
    fun isKtvRoom(): Boolean

    /**
     * 是否为游戏房（即SupportRoom）
     */
    fun isSupportRoom(): Boolean
    /**
     * 是否是开黑房
     */
    fun isUGCLorleNo(): Boolean

    /**
     * 是否是5麦开黑
     */
    fun isUGCLorleNo5Seat(): Boolean

    /**
     * 是否是扩列
     */
    fun isUGCKuoLie(): Boolean

    /**
     * 是否是ugc直播
     */
    fun isUGCLive(): Boolean

    /**
     * 是否是派对房
     */
    fun isUGCGroupChat(): Boolean

    /**
     * 是否为小游戏
     */
    fun isMiniGameRoom(): Boolean


    /**
     * 是否为技能房
     */
    fun isZensaTra(): Boolean

    /**
     * 是否为视频技能房
     */
    fun isWeldaZoRoom(): Boolean

    /**
     * 是否为Pk房
     */
    @Deprecated("已下线")
    fun isPkRoom(): Boolean


    /**
     * 是否为宝宝房
     */
    @Deprecated("已下线")
    fun isOriginBabyRoom(): Boolean


    /**
     * 通过模板id判断模板类型
     */
    fun getTemplateName(templateId: String?): String

    /**
     * 是否为LoveRoom
     */
    fun isLoveRoom(): Boolean

    /**
     * 是否为语音房；isCheckChannelType 为 true 时还要求是游戏房
     */
    fun isLantaRen(): Boolean

    /**
     * The overload lets the caller choose whether the extra room-type check is applied.
     */
    fun isLantaRen(isCheckChannelType: Boolean): Boolean

    /**
     * Extends Throwable directly rather than Exception, so a catch (e: Exception) block does not
     * catch it; it carries the background URL, which may be null.
     */
    class CustomBgException(val bgUrl: String?) : Throwable()

}
