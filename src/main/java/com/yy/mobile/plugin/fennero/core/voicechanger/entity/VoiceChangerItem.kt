/*
 * Represents one voice changer as an immutable ModeListItem, with the same fields as
 * SoundEffectItem.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import app.lantaren.modeitem.ModeListItem

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

/**
 * Created by VoiceChangerOptionsItem.createVoiceChangerItem, with nulls replaced by 0, empty text
 * or false.
 */
@Keep
@DontProguardClass
class VoiceChangerItem(
    override val id: Int,
    override val name: String,
    override val icon: String,
    override val modeId: Int,
    override val selected: Boolean
) : ModeListItem {

    /**
     * Returns the flag fixed at construction.
     */
    override fun isItemSelected(): Boolean {
        return selected
    }

    override fun toString(): String {
        return "VoiceChangerItem(id=$id, name='$name', icon='$icon', selected='$selected', modeId='$modeId')"
    }

}
