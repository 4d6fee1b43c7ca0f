package com.yy.common.meltavo.bean

/** Whether the sound-effect floating widget is shown; status is the value stored for it. */
enum class AudioEffectFloatWidgetState(val status: Int) {
    OPEN(1),
    CLOSE(0)
}
