/*
 * Holds one replaceable uid. getUid and setUid each call LogInjectManager.info first, and setUid
 * also passes the new uid.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 排麦上麦
 */
class SyriRelStateFirstAddMicEventArgs(private var uid: Long) {

    fun getUid(): Long {
        LogInjectManager.info("Inject_SyriRelStateFirstAddMicEventArgs", arrayOf<Any?>("getUid"))
        return uid
    }

    fun setUid(uid: Long) {
        LogInjectManager.info("Inject_SyriRelStateFirstAddMicEventArgs", arrayOf<Any?>("setUid", uid))
        this.uid = uid
    }
}
