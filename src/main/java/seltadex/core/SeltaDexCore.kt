/*
 * Declares the service that sends an emoji by id and reads the cached emoji list, or one emoji by
 * its id.
 */
package seltadex.core

import ServiceLocator2.BaseGameApi
import com.yy.dreamer.seltadex.biz.bean.SeltaDexConfigBean

/**
 * 贴边表情核心
 * 职责：1、处理贴边表情缓存
 *     2、贴边表情发送
 */
interface SeltaDexCore : BaseGameApi {
    fun sendSeltaDex(id: Int)

    fun getAllEmojis(): ArrayList<SeltaDexConfigBean.EmojiItem>

    fun getEmojiById(id: Int): SeltaDexConfigBean.EmojiItem?
}
