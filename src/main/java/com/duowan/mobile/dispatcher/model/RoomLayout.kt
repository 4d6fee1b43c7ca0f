/*
 * Maps integer layout ids to layouts. fromId falls back to LAYOUT_1_8_AUDIO for any unknown id.
 */
package com.duowan.mobile.dispatcher.model

enum class RoomLayout(val id: Int) {
    LAYOUT_1_8_AUDIO(1),
    LAYOUT_1_8_VIDEO(2);

    companion object {
        fun fromId(value: Int): RoomLayout {
            return values().firstOrNull { it.id == value } ?: LAYOUT_1_8_AUDIO
        }
    }
}
