package com.yy.mobile.plugin.fennero.core.aimusic

/**
 * Callers that omit useCaches pass true, which requests the list cache-first.
 */
interface AIMusicCore {
    /**
     * 请求获取 AI 音乐列表
     * @param useCaches 是否使用缓存
     */
    fun reqAIMusicList(useCaches: Boolean = true)

    /**
     * 下载AI音乐
     * @param name 音乐名称
     */
    fun downloadAIMusicByUrl(name: String, url: String)

    /**
     * 获取 Ai 音乐列表
     */
    fun getAIMusicList(): List<AIMusicInfo>

    /**
     * 播放 ai 音乐
     * @param name 音乐名称
     * @param localPath 音乐存放路径
     */
    fun playAIMusic(name: String, localPath: String)
}
