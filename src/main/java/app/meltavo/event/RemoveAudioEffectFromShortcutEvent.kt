/*
 * Carries an audio effect removed from the shortcut list; each read or write of audioEffect logs
 * an info entry first, and a write also logs the value.
 */
package app.meltavo.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.AudioEffectInfo

class RemoveAudioEffectFromShortcutEvent(
        audioEffect: AudioEffectInfo
) {
    var audioEffect: AudioEffectInfo = audioEffect
        get() {
            LogInjectManager.info("Inject_RemoveAudioEffectFromShortcutEvent", arrayOf<Any>("getAudioEffect"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RemoveAudioEffectFromShortcutEvent", arrayOf<Any>("setAudioEffect", value))
            field = value
        }
}
