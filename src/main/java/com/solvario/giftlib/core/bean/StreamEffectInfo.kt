/*
 * Mutable holder for one item's id, name, type, static icon and a nullable list of nested Effect
 * entries. Each Effect carries a level, a value, a large flag and an image. Both toString methods
 * print every field.
 */
package com.solvario.giftlib.core.bean

import androidx.annotation.Keep

@Keep
class StreamEffectInfo {
    override fun toString(): String {
        return "StreamEffectInfo(propsId=$propsId, name=$name, type=$type, staticIcon=$staticIcon, effectList=$effectList)"
    }

    var propsId: Int = 0

    var name: String? = null

    var type: Int = 0

    var staticIcon: String? = null

    /**
     * Stays null until it is assigned, which is distinct from an empty list.
     */
    var effectList: List<Effect>? = null

    @Keep
    class Effect {
        override fun toString(): String {
            return "Effect(level=$level, value=$value, large=$large, image=$image)"
        }

        var level: Int = 0

        var value: Int = 0

        var large: Boolean = false

        var image: String? = null
    }
}
