/*
 * Keeps six sensitivity values in private fields, read through the read* methods and replaced
 * through the set* methods. Speak-free, background, chat and sing default to 100, enter to 50 and
 * gift to 20.
 */
package com.yy.mobile.plugin.fennero.core.tts

/**
 * AI 语音各类回应的灵敏度（0-100），由设置面板调整并保存，
 * 决策时作为各回应的触发阈值；公屏回应按百分比缩放
 */
class TtsProgress(
    private var speakFreeProgress: Int = 100,
    private var backgroundProgress: Int = 100,
    private var enterProgress: Int = 50,
    private var chatProgress: Int = 100,
    private var giftProgress: Int = 20,
    private var singProgress: Int = 100
) {
    /**
     * These are named read* rather than get*, so Kotlin callers call them as functions, not as
     * properties.
     */
    fun readSpeakFreeProgress(): Int = speakFreeProgress
    fun readBackgroundProgress(): Int = backgroundProgress
    fun readEnterProgress(): Int = enterProgress
    fun readChatProgress(): Int = chatProgress
    fun readGiftProgress(): Int = giftProgress
    fun readSingProgress(): Int = singProgress

    /**
     * Each setter stores the value as given. Nothing here keeps it within 0-100, so callers must.
     */
    fun setSpeakFreeProgress(progress: Int) {
        speakFreeProgress = progress
    }

    fun setBackgroundProgress(progress: Int) {
        backgroundProgress = progress
    }

    fun setEnterProgress(progress: Int) {
        enterProgress = progress
    }

    fun setChatProgress(progress: Int) {
        chatProgress = progress
    }

    fun setGiftProgress(progress: Int) {
        giftProgress = progress
    }

    fun setSingProgress(progress: Int) {
        singProgress = progress
    }

    override fun toString(): String =
        "TtsProgress(speakFree=$speakFreeProgress, background=$backgroundProgress, enter=$enterProgress, " +
            "chat=$chatProgress, gift=$giftProgress, sing=$singProgress)"
}
