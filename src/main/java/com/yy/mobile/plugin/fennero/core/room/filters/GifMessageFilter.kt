/*
 * Message handler for text containing image tags. It loads the tagged media through a lazily
 * created GifImageMediaFilter. The loader's callback swaps unsupported entries for a localized
 * notice and pads tags with newlines. It can also split the text into lines to choose a message
 * type before calling finish.
 */
package com.yy.mobile.plugin.fennero.core.room.filters

import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ChannelMessageHandler
import com.yy.mobile.plugin.fennero.core.room.other.GifImageMediaFilter
import com.yy.mobile.richtext.media.MediaFilter2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import java.util.Vector

class GifMessageFilter : ChannelMessageHandler() {
    companion object {
        const val TAG = "GifMessageFilter"

        /**
         * 替换不支持的表情的字符为文字提示，按换行拆分并确定消息类型
         */
        private fun handleFilterResult(msg: ChannelMessage, finish: ((ChannelMessage) -> Unit)?, mediaInfos: Vector<MediaFilter2.MediaInfo>, text: String, splitLines: Boolean) {
            var result = text
            // Each reported entry's content is replaced with the localized notice. With no
            // entries, the text changes only by the padding below.
            mediaInfos.forEach {
                result = GifImageMediaFilter.replaceTaggedContent(result, it.content, AppContextHolder.get().getContext().resources.getString(
                    R.string.channel_not_support_msg_style))
            }
             result = GifImageMediaFilter.padTagsWithNewlines(result)
            msg.text = result
            // The lines are stored in userIds. One line gives type 136, and two or three lines
            // give 137, so "a\nb" becomes 137. Four or more lines keep the existing type and are
            // only logged.
            if (splitLines) {
                (result as String).split("\n").also {
                    msg.userIds = it
                    when(it.size) {
                        1 -> msg.type = 136
                        2,3 -> msg.type = 137
                        else -> {
                            Logger.info(TAG, "preLoadMediaInfo ${msg.text} type Unknown")
                        }
                    }
                }
            }
            // finish runs whether or not the text was split.
            finish?.invoke(msg)
        }
    }

    /**
     * The filter is built on first use, so messages without image tags never create it.
     */
    private val imageGifFilter by lazy {
        GifImageMediaFilter()
    }

    override fun handleMessage(msg: ChannelMessage, finish: ((ChannelMessage) -> Unit)?): Boolean {
        if (GifImageMediaFilter.containsImageTag(msg.text)) {
            imageGifFilter.loadMediaImages(GlobleActivityManager.getCurrentActivity(), msg.text) { mediaInfos, text, splitLines ->
                handleFilterResult(msg, finish, mediaInfos, text, splitLines)
            }
            // The message counts as handled as soon as loading starts. finish is called from the
            // loader callback, not here.
            return true
        }
        return false
    }
}
