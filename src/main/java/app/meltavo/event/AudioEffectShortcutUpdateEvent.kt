/*
 * Carries an audio effect shortcut list; each read or write of audioEffectList logs an info entry
 * first, and a write also logs the whole new list.
 */
package app.meltavo.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.AudioEffectInfo

class AudioEffectShortcutUpdateEvent(
        audioEffectList: List<AudioEffectInfo>
) {
    var audioEffectList: List<AudioEffectInfo> = audioEffectList
        get() {
            LogInjectManager.info("Inject_AudioEffectShortcutUpdateEvent", arrayOf<Any>("getAudioEffectList"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioEffectShortcutUpdateEvent", arrayOf<Any>("setAudioEffectList", value))
            field = value
        }
}
