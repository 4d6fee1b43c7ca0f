package com.duowan.mobile.basemedia.api.template

/** The kind of room a watch-live scene shows: the default video room, a voice room, or a social room. */
enum class SceneType {
    DEFAULT,
    VOICE,
    CYDEMEX
}
