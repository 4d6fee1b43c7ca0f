/*
 * Holds a room-info response that Gson maps by the SerializedName keys. The layout config arrives
 * as a raw JSON string and is only turned into a LayoutConfig when parsedLayoutConfig is first
 * read. Equality and hashing are narrowed to six fields, so responses that differ only in seq,
 * result, compere, background or expire time count as equal.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.log.Logger
import app.gift.serial.JsonUtils

data class RoomInfoResp(
    @SerializedName("result") val result: ApiResult? = null,
    @SerializedName("room_type") val roomType: Int? = -1,
    @SerializedName("game_type") val gameType: Int? = -1,
    @SerializedName("subGameType") val subGameType: Int? = -1,
    @SerializedName("layoutConfig") val layoutConfig: String = "",
    @SerializedName("room_info") val roomInfo: RoomInfo? = null,
    @SerializedName("roomSubInfo") val roomSubInfo: RoomSubInfo? = null,
    @SerializedName("compere_info") val compereInfo: CompereInfo? = null,
    @SerializedName("compere_right") val compereRight: CompereInfo? = null,
    @SerializedName("bg_new") val bgNew: BgInfo? = null,
    @SerializedName("bg_default") val bgDefault: BgInfo? = null,
    @SerializedName("big_video") val bigVideo: Int? = 0,
    @SerializedName("activity_expire_time") val activityExpireTime: Long? = 0,
    @SerializedName("seq") val seq: Long = 0
) {

    /**
     * Declared in the body, so it is outside the constructor and is not carried over by copy();
     * each copy parses again on its first read.
     */
    private var cachedLayoutConfig: LayoutConfig? = null // 内部缓存字段
    val parsedLayoutConfig: LayoutConfig? // 暴露的计算属性
        get() {
            // A null result from parsing, failed or not, leaves the cache empty, so every later
            // read parses and logs again.
            if (cachedLayoutConfig == null) {
                cachedLayoutConfig = try {
                    JsonUtils.fromJson(layoutConfig, LayoutConfig::class.java)
                } catch (e: Exception) {
                    // Any parse exception is logged and turned into null rather than thrown to the
                    // caller.
                    Logger.e("LayoutConfig", "layoutConfig:$e")
                    null // 返回 null 表示解析失败
                }
            }
            return cachedLayoutConfig
        }

    // Only the room type, layout and room info fields take part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as RoomInfoResp
        // Uses exactly the fields hashed in hashCode, so equal objects always get equal hashes.
        return roomType == other.roomType &&
            gameType == other.gameType &&
            subGameType == other.subGameType &&
            layoutConfig == other.layoutConfig &&
            roomInfo == other.roomInfo &&
            roomSubInfo == other.roomSubInfo
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(roomType, gameType, subGameType, layoutConfig, roomInfo, roomSubInfo)
    }
}
