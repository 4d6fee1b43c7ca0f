/*
 * Lists client platforms. There are no explicit codes, so declaration order sets the ordinals.
 */
package com.duowan.mobile.dispatcher.model

enum class Platform {
    PLATFORM_NONE,
    PLATFORM_PC,
    PLATFORM_WEB,
    PLATFORM_ANDROID,
    PLATFORM_IOS,
    PLATFORM_ANDROID_PAD,
    PLATFORM_IPAD,
    PLATFORM_WIN_PHONE
}
