/*
 * Describes one background music track in the live_bgm_music table, filled both from server JSON
 * through Gson and from ORMLite rows. Each row gets its own generated tableId in column id, while
 * the track's id sits in music_id. copyServerInfo refreshes an existing object from a newer server
 * copy. Equality is decided by the track id alone.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
@DatabaseTable(tableName = "live_bgm_music")
class MusicInfo : BaseMusicInfo() {

    @DatabaseField
    var title: String = ""

    @DatabaseField
    var artist: String = ""

    @DatabaseField
    var md5: String = ""

    @DatabaseField
    var bs2Url: String = ""

    @DatabaseField
    var size: Long = 0L

    @DatabaseField
    var accompaniment:Int = 0

    @DatabaseField(columnName = "user_id")
    var userId:Long? = null

    @DatabaseField
    var isDownLoaded:Boolean = false


    /**
     * Filled from the JSON key nick when Gson parses a server response.
     */
    @SerializedName("nick")
    @DatabaseField
    var uploadUserName:String = ""

    /**
     * Not a column, so it is 0 again whenever the row is loaded.
     */
    var downloadProgress = 0

    /**
     * Assigned by the database on insert. The default 0 marks an object that has not been stored
     * yet.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    var tableId:Int = 0

    @DatabaseField(columnName = "music_id")
    var id: Long = 0L

    @DatabaseField(columnName = "music_type")
    var musicType = 0

    @DatabaseField(columnName = "extendInfo")
    var extendInfo = ""

    override fun getMusicId(): Long {
        return id
    }

    /**
     * 复制服务器返回的信息
     */
    fun copyServerInfo(musicInfo:MusicInfo){
        // Copies field by field and leaves tableId, id, uploadUserName, musicType, extendInfo and
        // downloadProgress unchanged, so the target keeps its row and track id.
        title = musicInfo.title
        artist = musicInfo.artist
        md5 = musicInfo.md5
        bs2Url = musicInfo.bs2Url
        size = musicInfo.size
        accompaniment = musicInfo.accompaniment
        userId = musicInfo.userId
        isDownLoaded = musicInfo.isDownLoaded
        // localPath and state are inherited from BaseMusicInfo.
        localPath = musicInfo.localPath
        state = musicInfo.state
    }

    override fun getDownloadUrl(): String {
        return bs2Url
    }

    override fun getMusicName(): String {
        return title
    }

    override fun equals(other: Any?): Boolean {
        // Two objects with the same id are equal even when their tableId or other fields differ.
        return other is  MusicInfo && other.id == id
    }

    override fun toString(): String {
        return "HotMusicInfo(id=$id, title='$title', artist='$artist', md5='$md5', bs2Url='$bs2Url', size=$size ,user = ${userId?.toString()},isDownLoaded = $isDownLoaded" +
                " ,uploadUserName = $uploadUserName"+
                " ,localPath = $localPath"+
                ", addTimeStamp = $addTimeStamp"+
                " ,state = $state"+
                ")"
    }


}
