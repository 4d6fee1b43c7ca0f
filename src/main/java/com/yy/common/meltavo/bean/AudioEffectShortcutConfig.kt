/*
 * Stores one row per anchor uid in live_bgm_audio_effect_shortcut_config, holding a JSON config
 * string and the floating widget open status, and lets the row travel as a Parcelable.
 */
package com.yy.common.meltavo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

/**
 *
 * 音效浮窗开关状态
 *
 */
@DatabaseTable(tableName = "live_bgm_audio_effect_shortcut_config")
@DontProguardClass
@Keep
class AudioEffectShortcutConfig() : Parcelable {

    /**
     * 主播的uid
     */
    @DatabaseField(id = true)
    var uid: Long = 0

    /**
     * 配置的json字符串
     */
    @DatabaseField
    var configJson: String? = null

    /**
     * 音效浮窗开关(本地存储用)
     */
    @DatabaseField
    var floatingWidgetOpenStatus: Int = AudioEffectFloatWidgetState.CLOSE.status

    /**
     * Reads uid, configJson and then the status, the same order writeToParcel uses; changing the
     * order on one side only breaks the other.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readLong()
        configJson = parcel.readString()
        floatingWidgetOpenStatus = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * configJson may be null and is written as it is, so the reading constructor gets null back
     * rather than an empty string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeString(configJson)
        parcel.writeInt(floatingWidgetOpenStatus)
    }

    override fun toString(): String {
        return "AudioEffectShortcutConfig(uid=$uid, configJson=$configJson, floatingWidgetOpenStatus=$floatingWidgetOpenStatus)"
    }

    companion object CREATOR : Parcelable.Creator<AudioEffectShortcutConfig> {
        override fun createFromParcel(parcel: Parcel): AudioEffectShortcutConfig {
            return AudioEffectShortcutConfig(parcel)
        }

        override fun newArray(size: Int): Array<AudioEffectShortcutConfig?> {
            return arrayOfNulls(size)
        }
    }
}
