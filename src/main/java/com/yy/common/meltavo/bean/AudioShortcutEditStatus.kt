package com.yy.common.meltavo.bean

/** A sound-effect shortcut slot while editing: empty, chosen, not chosen, or not available. */
enum class AudioShortcutEditStatus {
    EMPTY,
    NOT_SELECTED,
    SELECTED,
    NOT_AVAILABLE
}
