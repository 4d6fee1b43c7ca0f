/*
 * Maps a numeric tuning type to the icon, label and mark shown on its button. Each call reads live
 * state from services looked up through ServiceLocator, so the result reflects the settings at
 * call time. A missing service counts as off. Any type outside 1 to 6 yields null.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool.button

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import com.yy.mobile.util.log.Logger

class TuningButtonFactory {
    companion object {
        private const val TAG = "TuningButtonFactory"
        // 1：混响，2：耳返，3：降噪，4：Vad，5：变声器，6：AI降噪
        const val TYPE_SOUND_MIX = 1
        const val TYPE_EAR_MONITOR = 2
        const val TYPE_AUDIO_DENOISE = 3
        const val TYPE_AUDIO_VAD = 4
        const val TYPE_VOICE_CHANGER = 5
        const val TYPE_AI_AUDIO_DENOISE = 6
        /**
         * Builds a new TuningButtonInfo on each call, and nothing is cached between calls, so
         * callers must call it again after a setting changes to see the new state.
         */
        fun getButton(type: Int): TuningButtonInfo? {
            LogInjectManager.info("Inject_TuningButtonFactory\$Companion", arrayOf("getButton", type))
            return when (type) {
                TYPE_SOUND_MIX -> {
                    // If the AudioTuning service is absent, isSoundMix is false and the off
                    // drawable ic_tuning_mix_n is chosen.
                    val isSoundMix = ServiceLocator.get(AudioTuning::class.java)?.isSoundMix() ?: false
                    Logger.debug(TAG, "getButton: isSoundMix: $isSoundMix")
                    val imgId = if(isSoundMix) R.drawable.ic_tuning_mix_p else R.drawable.ic_tuning_mix_n
                    // Only the icon depends on state here; the label is fixed and the mark is
                    // empty, so the adapter hides it.
                    TuningButtonInfo(imgId, "混响", "")
                }
                TYPE_EAR_MONITOR -> {
                    val isEarMonitor = ServiceLocator.get(AudioTuning::class.java)?.isEarMonitor() ?: false
                    Logger.debug(TAG, "getButton: isEarMonitor: $isEarMonitor")
                    val imgId = if(isEarMonitor) R.drawable.ic_tuning_ear_p else R.drawable.ic_tuning_ear_n
                    TuningButtonInfo(imgId, "耳返", "")
                }
                TYPE_AUDIO_DENOISE -> {
                    val isAudioDenoise = ServiceLocator.get(AudioTuning::class.java)?.isAudioDenoise() ?: false
                    Logger.debug(TAG, "getButton: isAudioDenoise: $isAudioDenoise")
                    val imgId = if(isAudioDenoise) R.drawable.ic_tuning_ear_p else R.drawable.ic_tuning_ear_n
                    TuningButtonInfo(imgId, "降噪", "")
                }
                TYPE_AUDIO_VAD -> {
                    val isAudioVad = ServiceLocator.get(AudioTuning::class.java)?.isAudioVad() ?: false
                    Logger.debug(TAG, "getButton: isAudioVad: $isAudioVad")
                    val imgId = if(isAudioVad) R.drawable.ic_tuning_ear_p else R.drawable.ic_tuning_ear_n
                    TuningButtonInfo(imgId, "Vad", "")
                }
                TYPE_VOICE_CHANGER -> {
                    // The active flag chooses only the icon; the mark below comes from the current
                    // selection, whether or not a changer is active.
                    val hasActiveVoiceChanger = ServiceLocator.get(VoiceChangerService::class.java)?.hasActiveVoiceChanger() ?: false
                    Logger.debug(TAG, "getButton: hasActiveVoiceChanger: $hasActiveVoiceChanger")
                    val imgId = if(hasActiveVoiceChanger) R.drawable.ic_tuning_voice_changer_open else R.drawable.ic_tuning_voice_changer_close
                    val currentSelectVoiceChanger = ServiceLocator.get(VoiceChangerService::class.java)?.getCurrentSelectVoiceChanger()
                    val currentSelectSoundEffect = ServiceLocator.get(VoiceChangerService::class.java)?.getCurrentSelectSoundEffect()
                    // name： 实时变声器：优先选择currentSelectVoiceChanger
                    val name = if (currentSelectVoiceChanger != null && currentSelectVoiceChanger.id != 0) {
                        currentSelectVoiceChanger.name
                    } else if (currentSelectSoundEffect != null) {
                        currentSelectSoundEffect.name
                    } else {
                        ""
                    }
                    // The label stays fixed and the selected name becomes the mark; a null name
                    // becomes empty, so the mark view is hidden.
                    TuningButtonInfo(imgId, "变声器", name ?: "")
                }
                TYPE_AI_AUDIO_DENOISE -> {
                    val isAiAudioDenoise = ServiceLocator.get(AudioTuning::class.java)?.isAiAudioDenoise() ?: false
                    Logger.debug(TAG, "getButton: isAiAudioDenoise: $isAiAudioDenoise")
                    // AI denoise uses its own open and close drawables instead of the mix or ear
                    // icons.
                    val imgId = if(isAiAudioDenoise) R.drawable.ic_tuning_ai_denoise_open else R.drawable.ic_tuning_ai_denoise_close
                    TuningButtonInfo(imgId, "AI降噪", "")
                }
                else -> null
            }
        }

    }
}
