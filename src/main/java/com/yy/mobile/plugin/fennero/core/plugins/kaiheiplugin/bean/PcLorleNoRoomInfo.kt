/*
 * Holds one room listing, with its team setup and sender tags, and turns those tags into display
 * strings. getSendRank gives the sender's "level" tag value, and getTagStrList gathers the "zone",
 * "model" and "girls" tag values. Both only read tags and return "" or an empty list when there
 * are no tags.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2

@DontProguardClass
data class PcLorleNoRoomInfo(
    var asid:Long,
    var sid:Long,
    var ssid:Long,
    //房间名称
    var name:String,
    //房间封面
    var logo:String,
    //房间描摹
    var desc:String,
    //房间上限
    var limit:Int,
    //团队生产配置
    var team:List<RoomTeamMember>,
    var sendUid:Long,
    var sendAvatar:String,
    var tags:List<TicketSenderTag>,
    //原始打造的信息
    var msg:String
){
     /**
      * Returns the value of the first tag keyed "level", ignoring any later duplicates, or "" if
      * tags are empty or hold no such key.
      */
     fun getSendRank():String{
         if (!StringUtils2.isEmptyList(tags)){
             tags.forEach {
                 if (it.key=="level"){
                     return it.value
                 }
             }
         }
        return ""
    }
     /**
      * A later tag with the same key overwrites an earlier one, so tags [zone=A, zone=B, girls=C]
      * give ["B", "C"]. Output order is always zone, model, girls, and values StringUtils2.isEmpty
      * rejects are left out.
      */
     fun getTagStrList():List<String>{
        var zone: String? = null
        var model:String?=null
        var girls:String?=null
        if (!StringUtils2.isEmptyList(tags)){
            tags.forEach {
                if (it.key=="zone"){zone = it.value

                }else if (it.key=="model"){
                        model = it.value
                }
               else if (it.key=="girls"){
                   girls = it.value
                }
            }
        }
        val list=mutableListOf<String> ()
        if (!StringUtils2.isEmpty(zone)){
            list.add(zone!!)
        }
        if (!StringUtils2.isEmpty(model)){
            list.add(model!!)
        }
        if (!StringUtils2.isEmpty(girls)){
            list.add(girls!!)
        }
        return list
    }

    /**
     * The msg field is printed under the label originMsg.
     */
    override fun toString(): String {
        return "PcLorleNoRoomInfo(asid=$asid, sid=$sid, ssid=$ssid, name='$name', logo='$logo', desc='$desc', limit=$limit, team=$team, sendUid=$sendUid, sendAvatar='$sendAvatar', tags=$tags, originMsg='$msg')"
    }
}
