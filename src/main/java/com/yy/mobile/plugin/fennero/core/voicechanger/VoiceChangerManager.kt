/*
 * Defines the contract for a channel's voice-changer and sound-effect state. Callers can refresh
 * the options, and query or set the room's voice changer through Observables. Cached lists, the
 * current selections and each user's active voice changer are read synchronously. A separate hook
 * receives sub-channel change events.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import channel.SubChannelChangeEvent as SubChannelChangeArgs
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsItem
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent
import io.reactivex.Observable

interface VoiceChangerManager {

    fun updateVoiceChangerOptions()

    /**
     * The result is an Observable of VoiceChangerListUpdateEvent, so callers must subscribe to
     * receive the updated lists; updateFromNet defaults to true.
     */
    fun queryVoiceChangerAndSoundEffect(
        updateFromNet: Boolean = true
    ): Observable<VoiceChangerListUpdateEvent>

    /**
     * The Int id and the SetSelectVoiceChangerResp result match the voiceChangerId parameter and
     * return type of VoiceChangerHttpApi.setVoiceChangerId.
     */
    fun setSelectVoiceChanger(voiceChangerId: Int): Observable<SetSelectVoiceChangerResp>

    //变声列表
    fun getVoiceChangerList(): List<VoiceChangerItem>

    //音效列表
    fun getSoundEffectList(): List<SoundEffectItem>

    //当前选中的变声
    fun getCurrentSelectVoiceChanger(): VoiceChangerItem?

    //当前选中的音效
    fun getCurrentSelectSoundEffect(): SoundEffectItem?

    fun onChangeSubChannelBefore(args: SubChannelChangeArgs)

    //是否变声
    fun hasActiveVoiceChanger(): Boolean

    //获取uid 维护的变声
    fun getUserActiveVoiceChanger(uid: Long): VoiceChangerOptionsItem?
}
