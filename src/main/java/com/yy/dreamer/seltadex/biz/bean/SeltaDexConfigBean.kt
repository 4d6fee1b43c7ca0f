/*
 * Holds the emoji configuration payload: a checksum string plus a list of emoji entries with image
 * addresses and a replay count.
 */
package com.yy.dreamer.seltadex.biz.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class SeltaDexConfigBean : BaseEntity(){
    var data : EmojiConfig? = null

    override fun toString(): String =
        "SeltaDexConfigBean(data=$data)"

    /**
     * Open so ShowEmojiMsg can extend it; id and replayTimes start at -1 when no value is set.
     */
    @Keep
    open class EmojiItem {
        var id : Int? = -1
        var name : String? = ""
        var emojiStatic : String? = ""   //静态图片
        var emojiDynamic : String? = ""
        var emojiGif : String? = ""
        var replayTimes: Int = -1
        override fun toString(): String {
            return "id=$id, name=$name, emojiStatic=$emojiStatic, emojiDynamic=$emojiDynamic" +
                    ",emojiGif=$emojiGif, replayTimes=$replayTimes"
        }
    }

    @Keep
    class EmojiConfig{
        var md5 : String? = ""
        var emojiList : List<EmojiItem>? = mutableListOf()

        override fun toString(): String {
            return "EmojiConfig(md5=$md5, emojiList=$emojiList)"
        }

    }
}
