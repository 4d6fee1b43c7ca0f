/*
 * Carries a room update read from JSON: room and game type codes, room, sub and compere info, a
 * big_video mode and a seq number. The layout arrives as a JSON string, and mLayoutConfig parses
 * it on first read and caches the result. Equality and hashing cover every field except seq, so
 * two updates that differ only in seq compare equal.
 */
package com.duowan.mobile.dispatcher.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.log.Logger
import app.gift.serial.JsonUtils

@Keep
data class RoomInfoUpdateCast(

    //房间类型

    @SerializedName("room_type")

    val roomType: Int,



    //游戏id

    @SerializedName("game_type")

    val gameType : Int,



    //旧的游戏Id

    @SerializedName("old_game_type")

    val oldGameType : Int,



    //游戏子ID

    @SerializedName("subGameType")

    val subGameType : Int,



    //房间布局配置

    @SerializedName("layoutConfig")

    val layoutConfig: String = "",



    //房间基础信息

    @SerializedName("room_info")

    val roomInfo: RoomInfo,



    //房间补充信息

    @SerializedName("roomSubInfo")

    val roomSubInfo: RoomSubInfo,



    //主播基础信息

    @SerializedName("compere_info")

    val compereInfo:CompereInfo,



    //大小屏模式

    @SerializedName("big_video")

    val bigVideo:Int,



    @SerializedName("seq")

    val seq:Long) : BaseEntity() {



    /**
     * Holds the parsed layout. It stays null until mLayoutConfig is read, and also after a failed
     * or empty parse.
     */
    private var _layoutConfig: LayoutConfig? = null

    val  mLayoutConfig: LayoutConfig?

        get() {

            // A parse exception is logged and gives null. Because null is what gets cached, every
            // later read tries the parse again.
            val default = if (_layoutConfig == null) try {

                JsonUtils.fromJson(layoutConfig, LayoutConfig::class.java)

            } catch (e: Exception) {

                Logger.error("LayoutConfig", "layoutConfig:$e")

                null

            } else _layoutConfig

            _layoutConfig = default

            return _layoutConfig

        }



    // seq is not part of the comparison

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        val cast = other as? RoomInfoUpdateCast

        return roomType == cast?.roomType &&
                gameType == cast?.gameType &&
                oldGameType == cast?.oldGameType &&
                subGameType == cast?.subGameType &&
                layoutConfig == cast?.layoutConfig &&
                roomInfo == cast?.roomInfo &&
                roomSubInfo == cast?.roomSubInfo &&
                compereInfo == cast?.compereInfo &&
                bigVideo == cast?.bigVideo

    }

    /**
     * Hashes the same nine fields that equals compares and leaves out seq, so equal objects share
     * a hash code.
     */
    override fun hashCode(): Int {

        return listOf(roomType, gameType, oldGameType, subGameType, layoutConfig,
                roomInfo, roomSubInfo, compereInfo, bigVideo).hashCode()

    }

}
