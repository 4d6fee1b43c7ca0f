/*
 * Base for downloadable audio items: subclasses supply the id, name and download url, while this
 * class holds the local path, add time, download or play state and publish flag that all of them
 * share.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.yy.mobile.util.DontProguardClass
import java.io.Serializable

/**
 *
 * 音频信息基类
 *
 */
@DontProguardClass
@Keep
abstract class BaseMusicInfo : Serializable {

    @DatabaseField
    var localPath: String = "" //本地存储地址

    @DatabaseField
    var addTimeStamp: Long = 0

    /**
     * Unlike localPath and addTimeStamp, this has no DatabaseField, so it is not saved with the
     * row; it takes one of the state constants below and starts as not downloaded.
     */
    var state: Int = NOT_DOWNLOAD_STATE

    open fun getMusicPath(): String = localPath

    /**
     * Builds a log-style summary through the abstract getters, so it shows the subclass's own id
     * and name.
     */
    open fun getBaseMusicInfo(): String {
        return "musicId = ${getMusicId()}, musicName = ${getMusicName()}, localPath = ${getMusicPath()}, state = $state, addTimeStamp = $addTimeStamp, enablePublish = $enablePublish"
    }

    abstract fun getMusicId(): Long

    abstract fun getMusicName(): String

    abstract fun getDownloadUrl(): String

    /**
     * 是否允许推流
     */
    var enablePublish: Boolean = true

    companion object {
        /**
         * key for musicType
         */
        const val KEY_MUSIC_TYPE: String = "KEY_MUSIC_TYPE"

        /**
         * 未下载状态
         */
        const val NOT_DOWNLOAD_STATE = 0

        /**
         * 下载中
         */
        const val IN_DOWNLOADING_STATE = 1

        /**
         * 已经下载完成 未在播放状态
         */
        const val DOWNLOADED_STATE = 2

        /**
         * 正在播放中
         */
        const val IN_PLAYING_STATE = 3

        /**
         * 暂停
         */
        const val PLAY_PAUSE_STATE = 4

        /**
         * 默认类型
         */
        const val MUSIC_TYPE_DEFAULT = 0

        /**
         * 声网来源
         */
        const val MUSIC_TYPE_AGORA = 1
    }
}
