/*
 * Defines the voice changer service contract. Synchronous getters read the current selection and
 * the cached lists, while the query and set methods return Observables for network work. Sound
 * effects and voice changers both come from the same options query. The per-user lookup returns a
 * raw VoiceChangerOptionsItem rather than a converted list item.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import channel.SubChannelChangeEvent

import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsItem
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent

import io.reactivex.Observable

/**
 * queryVoiceChangerAndSoundEffect defaults updateFromNet to true, so a call without arguments asks
 * for a network update. Implementations are also told about subchannel switches through
 * onChangeSubChannelBefore.
 */
interface VoiceChangerService {

    /** 当前选择的音效 */
    fun getCurrentSelectSoundEffect(): SoundEffectItem?

    /** 当前选择的变声器 */
    fun getCurrentSelectVoiceChanger(): VoiceChangerItem?

    /** 音效列表 */
    fun getSoundEffectList(): List<SoundEffectItem>

    /** 变声器列表 */
    fun getVoiceChangerList(): List<VoiceChangerItem>

    /** 是否存在激活的变声器 */
    fun hasActiveVoiceChanger(): Boolean

    /**
     * 请求变声器配置列表，包括音效列表也是此接口
     * @param updateFromNet 是否从网络更新
     * @return 变声器列表更新事件的 observable
     */
    fun queryVoiceChangerAndSoundEffect(updateFromNet: Boolean = true): Observable<VoiceChangerListUpdateEvent>

    /**
     * 获取用户正在开启的变声器
     */
    fun getUserActiveVoiceChanger(uid: Long): VoiceChangerOptionsItem?

    /**
     * 设置变声器
     * @param voiceChangerId 变声器id
     */
    fun setSelectVoiceChanger(voiceChangerId: Int): Observable<SetSelectVoiceChangerResp>

    /**
     * 子频道切换通知
     */
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent)

    /**
     * 更新变声器配置
     */
    fun updateVoiceChangerOptions()
}
