/*
 * Describes one downloadable audio effect, stored as a row of live_bgm_audio_effect and passed
 * between components as a Parcelable. Identity rests on id alone: id is the table's primary key,
 * and equals and hashCode look only at id. clone builds a new object, while copy overwrites this
 * one; both carry every field, including the inherited path, timestamp and state. The parcel form
 * carries only id, name and bs2Url.
 */
package com.yy.common.meltavo.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

@DatabaseTable(tableName = "live_bgm_audio_effect")
@DontProguardClass
@SuppressLint("SerializableClassCheck")
@Keep
class AudioEffectInfo() : BaseMusicInfo(), Parcelable {

    /**
     * 音频ID
     */
    @DatabaseField(id = true)
    var id: Long = 0

    /**
     * 音频名称
     */
    @DatabaseField
    var name: String = ""

    /**
     * 音频URL
     */
    @DatabaseField
    var bs2Url: String = ""

    /**
     * 该音效在快捷编辑中的状态，默认空白
     */
    var audioShortcutEditStatus = AudioShortcutEditStatus.EMPTY

    override fun getMusicName(): String = name

    override fun getMusicId(): Long = id

    override fun getDownloadUrl(): String = bs2Url

    /**
     * Returns an independent instance, so later changes to the clone's state or edit status do not
     * touch this object.
     */
    fun clone(): AudioEffectInfo {
        return AudioEffectInfo().also {
            it.localPath = localPath
            it.addTimeStamp = addTimeStamp
            it.state = state
            it.id = id
            it.name = name
            it.bs2Url = bs2Url
            it.audioShortcutEditStatus = audioShortcutEditStatus
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; localPath, addTimeStamp, state and the
     * edit status are not read, so they keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString() ?: ""
        bs2Url = parcel.readString() ?: ""
    }

    fun copy(audioEffect: AudioEffectInfo) {
        localPath = audioEffect.localPath
        addTimeStamp = audioEffect.addTimeStamp
        state = audioEffect.state
        id = audioEffect.id
        name = audioEffect.name
        bs2Url = audioEffect.bs2Url
        audioShortcutEditStatus = audioEffect.audioShortcutEditStatus
    }

    /**
     * Two effects with the same id are equal even when their name, url or state differ, which
     * keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AudioEffectInfo) return false
        return other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String =
        "AudioEffectInfo(id=$id, name='$name', bs2Url='$bs2Url')"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(bs2Url)
    }

    companion object CREATOR : Parcelable.Creator<AudioEffectInfo> {
        override fun createFromParcel(parcel: Parcel): AudioEffectInfo {
            return AudioEffectInfo(parcel)
        }

        override fun newArray(size: Int): Array<AudioEffectInfo?> {
            return arrayOfNulls(size)
        }
    }

}
