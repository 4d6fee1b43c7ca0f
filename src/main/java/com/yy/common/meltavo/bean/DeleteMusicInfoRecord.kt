/*
 * Maps one row of table live_bgm_delete_music_record through ORMLite, pairing a user uid with a
 * musicId under a generated primary key id. Every getter and setter first logs its own name to
 * LogInjectManager under Inject_DeleteMusicInfoRecord, and setters also log the new value, before
 * touching the backing field. equals and hashCode use only uid and musicId, so two records for the
 * same user and song match even when their ids differ.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.yy.mobile.util.DontProguardClass

/**
 * 记录用户删除的歌曲
 */
@DatabaseTable(tableName = "live_bgm_delete_music_record")
@DontProguardClass
@Keep
class DeleteMusicInfoRecord {

    @DatabaseField(generatedId = true)
    var id: Long = 0
        get() {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("getId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("setId", value))
            field = value
        }

    @DatabaseField
    var uid: Long = 0
        get() {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("setUid", value))
            field = value
        }

    @DatabaseField
    var musicId: Long = 0
        get() {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("getMusicId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("setMusicId", value))
            field = value
        }

    override fun equals(other: Any?): Boolean {
        if (other is DeleteMusicInfoRecord) {
            if (other.musicId == musicId && other.uid == uid) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // With uid 2 and musicId 5, Long.hashCode returns the value itself for small non-negative
        // numbers, giving 31 * 2 + 5 = 67; id is left out to stay consistent with equals.
        return 31 * uid.hashCode() + musicId.hashCode()
    }

    fun getLoginUid(): Long {
        // The following read of uid goes through its custom getter, so one call logs getLoginUid
        // and then getUid.
        LogInjectManager.info("Inject_DeleteMusicInfoRecord", arrayOf<Any?>("getLoginUid"))
        return uid
    }

    override fun toString(): String {
        return "DeleteMusicInfoRecord(id=$id, uid=$uid, musicId=$musicId)"
    }
}
