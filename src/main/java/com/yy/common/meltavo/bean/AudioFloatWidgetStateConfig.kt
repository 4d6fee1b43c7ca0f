/*
 * Records whether the audio effect floating widget is open for one uidAndSid key, as a row of
 * live_bgm_audio_float_widget_state_config that can also be parcelled.
 */
package com.yy.common.meltavo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

@DatabaseTable(tableName = "live_bgm_audio_float_widget_state_config")
@DontProguardClass
@Keep
class AudioFloatWidgetStateConfig() : Parcelable {

    /**
     * Primary key of the row; it starts empty, and reset clears it back to empty.
     */
    @DatabaseField(id = true)
    var uidAndSid: String = ""

    @DatabaseField
    var floatingWidgetOpenStatus: Int = AudioEffectFloatWidgetState.CLOSE.status

    /**
     * Reads the key and then the status, the order writeToParcel uses; a null key string becomes
     * empty.
     */
    constructor(parcel: Parcel) : this() {
        uidAndSid = parcel.readString() ?: ""
        floatingWidgetOpenStatus = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the object to its construction defaults, an empty key and the CLOSE status, so the
     * same instance can be reused.
     */
    fun reset() {
        uidAndSid = ""
        floatingWidgetOpenStatus = AudioEffectFloatWidgetState.CLOSE.status
    }

    override fun toString(): String {
        return "AudioFloatWidgetStateConfig(uid=$uidAndSid, floatingWidgetOpenStatus=$floatingWidgetOpenStatus)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uidAndSid)
        parcel.writeInt(floatingWidgetOpenStatus)
    }

    companion object CREATOR : Parcelable.Creator<AudioFloatWidgetStateConfig> {
        override fun createFromParcel(parcel: Parcel): AudioFloatWidgetStateConfig {
            return AudioFloatWidgetStateConfig(parcel)
        }

        override fun newArray(size: Int): Array<AudioFloatWidgetStateConfig?> {
            return arrayOfNulls(size)
        }
    }
}
