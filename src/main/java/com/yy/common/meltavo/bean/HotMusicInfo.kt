/*
 * Describes one hot background music track that is stored as a row of the live_bgm_hot_music table
 * through ORMLite and passed between Android components as a Parcelable. The fields marked
 * DatabaseField become columns, with id as the table key. writeToParcel and the Parcel constructor
 * carry the same fields in one fixed order, and CREATOR gives that constructor to the platform.
 * downloadProgress belongs to neither path, so it is 0 again after a reload or unparcel.
 */
package com.yy.common.meltavo.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

@Keep
@SuppressLint("SerializableClassCheck")
@DontProguardClass
@DatabaseTable(tableName = "live_bgm_hot_music")
class HotMusicInfo() : BaseMusicInfo(), Parcelable {


    @DatabaseField
    var title: String = ""
    @DatabaseField
    var artist: String = ""
    @DatabaseField
    var md5: String = ""
    @DatabaseField
    var bs2Url: String = ""
    /**
     * Table key, so each track id has one row; getMusicId returns it too.
     */
    @DatabaseField(id = true)
    var id: Long = 0L

    @DatabaseField
    var size: Long = 0L

    @DatabaseField
    var accompaniment:Int = 0

    /**
     * Not a column and not parcelled, so it only lives in memory.
     */
    var downloadProgress = 0


    override fun getDownloadUrl(): String {
        return bs2Url
    }

    override fun getMusicId(): Long {
        return id
    }

    override fun getMusicName(): String = title

    override fun toString(): String {
        return "HotMusicInfo(id=$id, title='$title', artist='$artist', md5='$md5', bs2Url='$bs2Url', size=$size)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in exactly the order writeToParcel writes: long id, four strings, long size, then int
     * accompaniment. A change to one side must be made to the other. A null string read back
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        title = parcel.readString() ?: ""
        artist = parcel.readString() ?: ""
        md5 = parcel.readString() ?: ""
        bs2Url = parcel.readString() ?: ""
        size = parcel.readLong()
        accompaniment = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeString(md5)
        parcel.writeString(bs2Url)
        parcel.writeLong(size)
        parcel.writeInt(accompaniment)
    }

    class HotMusicInfoCreator : Parcelable.Creator<HotMusicInfo> {
        override fun createFromParcel(parcel: Parcel): HotMusicInfo {
            return HotMusicInfo(parcel)
        }

        override fun newArray(size: Int): Array<HotMusicInfo?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = HotMusicInfoCreator()
    }
}
