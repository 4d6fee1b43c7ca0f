/*
 * Carries the voice changer and sound effect lists together with the selected item of each, which
 * is null when nothing is selected.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger.event

import androidx.annotation.Keep
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.util.DontProguardClass

/**
 * 变声器列表更新
 * */
@DontProguardClass
@Keep
class VoiceChangerListUpdateEvent(
    val voiceChangerList: List<VoiceChangerItem>,
    val curVoiceChanger: VoiceChangerItem?,
    val soundEffectList: List<SoundEffectItem>,
    val curSoundEffect: SoundEffectItem?
) {

    /**
     * Each list is printed element by element with joinToString, so every item's own toString
     * decides how it appears in the log.
     */
    override fun toString(): String {
        return "VoiceChangerListUpdateEvent(voiceChangerList=${voiceChangerList.joinToString(",")}, curVoiceChanger=$curVoiceChanger, soundEffectList=${soundEffectList.joinToString(",")}, curSoundEffect=$curSoundEffect)"
    }

}
