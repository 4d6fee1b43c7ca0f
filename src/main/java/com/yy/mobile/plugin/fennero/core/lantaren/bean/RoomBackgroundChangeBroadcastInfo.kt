/*
 * Carries one room's background change: the room and background ids, a type, a name and several
 * image or resource URLs, on top of BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import com.google.gson.annotations.SerializedName
import com.yy.core.room.protocol.BaseEntity

class RoomBackgroundChangeBroadcastInfo(val roomId:Long, val id: Long, val type: Int, val name:String,
                                        @SerializedName("appUrlNew") val appUrl:String,
                                        val pcUrl:String, val playerUrl:String, val resUrl:String,
                                        val appDynamicUrl:String, val bgZeroseatActiveUrl:String,
                                        val zeroseatUrl:String):BaseEntity() {

    /**
     * Lists every constructor field for logging, quoting each string value.
     */
    override fun toString(): String {
        return "RoomBackgroundChangeBroadcastInfo(roomId=$roomId, id=$id, type=$type, name='$name', appUrl='$appUrl', pcUrl='$pcUrl', playerUrl='$playerUrl', resUrl='$resUrl', appDynamicUrl='$appDynamicUrl', bgZeroseatActiveUrl='$bgZeroseatActiveUrl', zeroseatUrl='$zeroseatUrl')"
    }

}
