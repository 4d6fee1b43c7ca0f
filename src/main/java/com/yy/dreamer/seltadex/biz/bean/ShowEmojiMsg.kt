/*
 * Emoji entry plus sender uid, mic order and display size, which can be copied onto the UI
 * EmojiItem type.
 */
package com.yy.dreamer.seltadex.biz.bean

import androidx.annotation.Keep

import com.yy.mobile.ui.emotion.bean.EmojiItem

@Keep
class ShowEmojiMsg: SeltaDexConfigBean.EmojiItem() {
    var uid: Long = 0L
    var micOrder: Int = 0
    var exteriorWidth: Int = 0
    var exteriorHeight: Int = 0

    /**
     * Fills the given item in place and returns nothing; a null id becomes 0, dynamicUrl takes
     * emojiGif, and replayTimes is set to 1 whatever this entry holds.
     */
    fun toEmojiItem(item: EmojiItem) {
        item.id = (id ?: 0).toLong()
        item.name = name
        item.dynamicUrl = emojiGif
        item.replayTimes = 1
        item.emojiGif = emojiGif
        item.staticUrl = emojiStatic
        item.exteriorWidth = exteriorWidth
        item.exteriorHeight = exteriorHeight
    }

    override fun toString(): String {
        return "micOrder=$micOrder, uid=$uid ${super.toString()}"
    }

}
