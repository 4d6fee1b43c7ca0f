/*
 * Carries one nullable option entry from the server and converts it into non-null list items.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.entity

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class VoiceChangerOptionsItem(
    val id: Int?,
    val name: String?,
    val icon: String?,
    val type: Int?,
    val modeId: Int?,
    val selected: Boolean?
) {

    /**
     * type and selected are not checked, because the conversions ignore type and default selected
     * to false.
     */
    fun isValid(): Boolean {
        return id != null && name != null && icon != null && modeId != null
    }

    /**
     * A null selected counts as not selected.
     */
    fun isSelected(): Boolean {
        return selected == true
    }

    /**
     * Missing values become 0, empty text or false, so even an invalid entry converts; a null id
     * gives id 0.
     */
    fun createSoundEffectItem(): SoundEffectItem {
        return SoundEffectItem(
            id = id ?: 0,
            name = name ?: "",
            icon = icon ?: "",
            selected = selected ?: false,
            modeId = modeId ?: 0
        )
    }

    /**
     * Uses the same defaults as createSoundEffectItem.
     */
    fun createVoiceChangerItem(): VoiceChangerItem {
        return VoiceChangerItem(
            id = id ?: 0,
            name = name ?: "",
            icon = icon ?: "",
            selected = selected ?: false,
            modeId = modeId ?: 0
        )
    }
}
