/*
 * Describes one seat; a uid of 0 marks a seat with no user, which hasUser checks and the shared
 * empty instance uses.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

@Keep
data class ReceiveInSeat(
    val uid:Long,
    val nick:String,
    val avatar:String,
     var gender:Int=0
){

    fun hasUser():Boolean{
        return uid != 0L
    }
    override fun toString(): String {
        return "ReceiveInSeat(uid=$uid, nick='$nick', avatar='$avatar')"
    }

    companion object{
        /**
         * Shared by every caller of empty, so setting its mutable gender changes it for all of
         * them.
         */
        private val  EMPTY = ReceiveInSeat(0L,"","",0)

        val empty get() = EMPTY
    }
}
