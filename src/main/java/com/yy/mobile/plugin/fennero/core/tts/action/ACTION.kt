package com.yy.mobile.plugin.fennero.core.tts.action

/**
 * AI 语音的回应种类
 */
enum class ACTION {
    /** 空闲时自由发言 */
    SPEAK_FREE,

    /** 公屏发言的背景回应 */
    BACKGROUND,

    /** 唱歌 */
    SING,

    /** 回应公屏发言 */
    CHAT,

    /** 欢迎进房 */
    ENTER,

    /** 感谢送礼 */
    GIFT
}
