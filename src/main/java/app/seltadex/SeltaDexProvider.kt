package app.seltadex

import ServiceLocator2.BaseGameApi as EventBus

import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean

import java.util.ArrayList

/**
 * Description:  由 SeltaDex 模块向依赖方提供功能支持的接口，包括配置获取和座位表情发送。
 */
interface SeltaDexProvider : EventBus {

    /**
     * 获取所有表情列表。
     *
     * @return 表情列表。
     */
    fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem>

    /**
     * 根据表情 ID 获取对应的表情项。
     *
     * @return 表情项。
     */
    fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem?

    /**
     * 发送座位表情。
     *
     * @param id 座位表情 ID。
     */
    fun sendSeltaDex(id: Int)
}
