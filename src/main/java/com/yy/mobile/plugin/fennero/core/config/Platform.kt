package com.yy.mobile.plugin.fennero.core.config

/** The client platform a room identity describes. */
enum class Platform {
    ANDROID
}
