/*
 * Maps one row of the live_bgm_downloaded_music_record table through ORMLite. The row is keyed by
 * musicId and holds the file's path, its md5 and a use counter. The increase and decrease methods
 * change only this object's field, not the stored row.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

/**
 * 已下载音乐文件的记录
 * 如果删除，根据引用计数来删除
 * 和音乐文件绑定的只有musicId
 */
@DontProguardClass
@Keep
@DatabaseTable(tableName = "live_bgm_downloaded_music_record")
class DownLoadedMusicRecord {
    /**
     * This is the primary key, so musicId alone identifies the row.
     */
    @DatabaseField(id = true)
    var musicId: Long = 0

    @DatabaseField
    var md5: String = ""

    @DatabaseField
    var filePath: String = ""


    @DatabaseField
    var retainCount: Int = 0

    fun increaseRetainCount() {
        retainCount++
    }

    /**
     * There is no lower bound, so calling this when the count is 0 leaves -1.
     */
    fun decreaseRetainCount() {
        retainCount--
    }

    override fun toString(): String {
        return "DownLoadedMusicRecord(id=$musicId, filePath=$filePath " +
                ",retainCount = $retainCount md5 = $md5)"
    }

    /**
     * Only musicId is compared, so records with different paths, md5 values or counts are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DownLoadedMusicRecord) {
            other.musicId == this.musicId
        } else {
            false
        }
    }
}
