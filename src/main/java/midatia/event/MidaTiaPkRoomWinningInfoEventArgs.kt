/*
 * Event payload reporting a PK room's outcome: a result code, a nickExt string and an optional
 * array of top users. Values are fixed at construction, and every property read is logged via
 * LogInjectManager under the getter's name.
 */
package midatia.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.nano.MidaTiaProto

class MidaTiaPkRoomWinningInfoEventArgs(result:Int,nickExt:String,topUserInfo:Array<MidaTiaProto.TopUserInfo>?){
    val result: Int
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomWinningInfoEventArgs", *arrayOf("getResult"))
            return field
        }
    val nickExt: String
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomWinningInfoEventArgs", *arrayOf("getNickExt"))
            return field
        }
    val topUserInfo: Array<MidaTiaProto.TopUserInfo>?
        get() {
            LogInjectManager.info("Inject_MidaTiaPkRoomWinningInfoEventArgs", *arrayOf("getTopUserInfo"))
            return field
        }
    init {
       this.result = result
       this.nickExt = nickExt
       this.topUserInfo = topUserInfo
   }
}
