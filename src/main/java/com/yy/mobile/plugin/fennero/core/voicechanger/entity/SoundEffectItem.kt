/*
 * Represents one sound effect as an immutable ModeListItem for selection lists.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import app.lantaren.modeitem.ModeListItem

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

/**
 * Built by VoiceChangerOptionsItem.createSoundEffectItem, which replaces null fields with 0, empty
 * text or false.
 */
@Keep
@DontProguardClass
class SoundEffectItem(override val id: Int,
                      override val name: String,
                      override val icon: String,
                      override val modeId: Int,
                      override val selected: Boolean) : ModeListItem {

    /**
     * Selection is fixed at construction, so a changed selection needs a new item.
     */
    override fun isItemSelected(): Boolean {
        return selected
    }

    override fun toString(): String {
        return "SoundEffectItem(id=$id, name='$name', icon='$icon', selected='$selected', modeId='$modeId')"
    }
}
