/*
 * Holds one user's background music playback settings: the last played track, the volume and the
 * play mode. They are kept in the live_bgm_last_play_music table with uid as the key, so there is
 * one row per user. They are parcelled in the same field order they are read back. The mode is
 * stored as a raw Int and turned into MusicPlayMode on demand.
 */
package com.yy.common.meltavo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
@DatabaseTable(tableName = "live_bgm_last_play_music")
class LastPlayMusicInfo() : Parcelable {

    companion object {
        @JvmField
        val CREATOR = LastPlayMusicInfoCreator()
    }

    @DatabaseField(id = true)
    var uid: Long = 0

    @DatabaseField
    var lastPlayMusicId: Long = 0

    /**
     * A new object starts at volume 20 until a saved value replaces it.
     */
    @DatabaseField
    var musicPlayVolume: Long = 20

    //0:随机 1 列表循环 2：单曲循环
    @DatabaseField
    var musicPlayMode: Int = 0

    /**
     * The property's own getter is also getMusicPlayMode() with no arguments, so without this JVM
     * name the two signatures would clash.
     */
    @JvmName("getMusicPlayModeEnum")
    fun getMusicPlayMode(): MusicPlayMode {
        when (musicPlayMode) {
            0 -> {
                return MusicPlayMode.RANDOM
            }
            1 -> {
                return MusicPlayMode.CIRCLE
            }
            2 -> {
                return MusicPlayMode.SINGLE
            }
            else -> {

            }
        }
        // Reached for any value outside 0 to 2. For example, musicPlayMode = 5 gives CIRCLE, while
        // the default 0 gives RANDOM.
        return MusicPlayMode.CIRCLE
    }

    override fun toString(): String {
        return "LastPlayMusicInfo(uid=$uid, lastPlayMusicId=$lastPlayMusicId, musicPlayVolume=$musicPlayVolume, musicPlayMode=$musicPlayMode)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match writeToParcel: uid, lastPlayMusicId and volume as longs, then the mode
     * as an int.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readLong()
        lastPlayMusicId = parcel.readLong()
        musicPlayVolume = parcel.readLong()
        musicPlayMode = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeLong(lastPlayMusicId)
        parcel.writeLong(musicPlayVolume)
        parcel.writeInt(musicPlayMode)
    }

    class LastPlayMusicInfoCreator : Parcelable.Creator<LastPlayMusicInfo> {
        override fun createFromParcel(parcel: Parcel): LastPlayMusicInfo {
            return LastPlayMusicInfo(parcel)
        }

        override fun newArray(size: Int): Array<LastPlayMusicInfo?> {
            return arrayOfNulls(size)
        }
    }
}
