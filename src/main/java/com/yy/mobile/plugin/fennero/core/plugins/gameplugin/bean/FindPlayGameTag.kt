/*
 * Response for one game's find-play options: slogans plus tag, mode and level lists. All three
 * lists use the same id-and-name TagBean. Result and msg come from BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 找玩伴发布页某个游戏的可选标签、模式、段位和推荐口号
 */
@Keep
class FindPlayGameTag : BaseEntity() {
    /**
     * Starts as an empty GameTagSlogan whose four lists are null until parsed.
     */
    var data: GameTagSlogan = GameTagSlogan()

    @Keep
    class GameTagSlogan {
        // JvmField exposes these as plain fields to Java callers, without getters.
        @JvmField
        var sloganList: List<SloganBean>? = null

        @JvmField
        var tagList: List<TagBean>? = null

        @JvmField
        var modeList: List<TagBean>? = null

        @JvmField
        var levelList: List<TagBean>? = null

        override fun toString(): String =
            "GameTagSlogan(sloganList=$sloganList, tagList=$tagList, modeList=$modeList, levelList=$levelList)"
    }

    @Keep
    class SloganBean {
        @JvmField
        var sloganDesc: String = ""

        override fun toString(): String = "SloganBean(sloganDesc='$sloganDesc')"
    }

    @Keep
    class TagBean {
        /**
         * TagBean keeps Kotlin properties, so Java sees getTagId and getTagName.
         */
        var tagId: Int = 0
        var tagName: String = ""

        override fun toString(): String = "TagBean(tagId=$tagId, tagName='$tagName')"
    }

    override fun toString(): String = "FindPlayGameTag(result=$result, msg=$msg, data=$data)"
}
