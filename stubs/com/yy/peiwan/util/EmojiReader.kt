// Stand-in for the host's emoji-aware text cutter (com.yy.peiwan.util.EmojiReader; also imported as
// com.yy.dreamer.privatechat.biz.util.EmojiReader): shortens names and inputs to a number of
// characters, an emoji (a surrogate pair) counting as one; a shortened name ends with "...".
package com.yy.peiwan.util

object EmojiReader {

    /** The same cutter, as EmojiReader.instance / EmojiReader.reader. */
    @JvmStatic val instance: EmojiReader get() = this
    @JvmStatic val reader: EmojiReader get() = this

    /** The same cutter, as EmojiReader.EmojiTruncator. */
    object EmojiTruncator {
        @JvmStatic fun truncate(text: CharSequence?, max: Int): String = EmojiReader.truncate(text, max)
    }

    /** The first max characters of text (an emoji counting as one), or all of it when shorter. */
    @JvmStatic
    fun subSequence(text: CharSequence?, max: Int): CharSequence {
        if (text == null) return ""
        if (max <= 0) return ""
        val count = Character.codePointCount(text, 0, text.length)
        if (count <= max) return text
        return text.subSequence(0, Character.offsetByCodePoints(text, 0, max))
    }

    @JvmStatic fun trim(text: CharSequence?, max: Int): CharSequence = subSequence(text, max)
    @JvmStatic fun readText(text: CharSequence?, max: Int): String = subSequence(text, max).toString()

    /** Like subSequence, with "..." when the text was cut. */
    @JvmStatic
    fun truncate(text: CharSequence?, max: Int): String {
        if (text == null) return ""
        val cut = subSequence(text, max)
        return if (cut.length < text.length) "$cut..." else text.toString()
    }

    @JvmStatic fun cut(text: CharSequence?, max: Int): String = truncate(text, max)
    @JvmStatic fun read(text: CharSequence?, max: Int): String = truncate(text, max)
    @JvmStatic fun subText(text: CharSequence?, max: Int): String = truncate(text, max)
    @JvmStatic fun convertString(text: CharSequence?, max: Int): String = truncate(text, max)
    @JvmStatic fun ellipsize(text: CharSequence?, max: Int): String = truncate(text, max)

    /** The name cut to limit characters; a missing or non-positive limit leaves it whole. */
    @JvmStatic
    fun limitName(name: CharSequence?, limit: Int?): String =
        if (limit == null || limit <= 0) name?.toString() ?: "" else truncate(name, limit)
}
