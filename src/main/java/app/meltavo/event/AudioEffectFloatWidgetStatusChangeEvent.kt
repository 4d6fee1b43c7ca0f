/*
 * Carries a new float widget state and an optional expand flag; each read of either property, and
 * each write of state, is logged before the field is touched.
 */
package app.meltavo.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState

class AudioEffectFloatWidgetStatusChangeEvent(
        state: AudioEffectFloatWidgetState,
        needExpand: Boolean? = null) {
    var state: AudioEffectFloatWidgetState = state
        get() {
            LogInjectManager.info("Inject_AudioEffectFloatWidgetStatusChangeEvent", arrayOf<Any>("getState"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_AudioEffectFloatWidgetStatusChangeEvent", arrayOf<Any>("setState", value))
            field = value
        }

    /**
     * Read-only and null by default, so receivers can tell "not given" apart from true and false.
     */
    val needExpand: Boolean? = needExpand
        get() {
            LogInjectManager.info("Inject_AudioEffectFloatWidgetStatusChangeEvent", arrayOf<Any>("getNeedExpand"))
            return field
        }
}
