/*
 * Carries a mic uid and an admin uid for a drag event, and both can be replaced. Each accessor
 * first calls LogInjectManager.info with its name. micUid comes first and adminUid second; both
 * are Long, so swapped arguments still compile.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 拖动麦上麦事件
 */
class SyriRelStateDragAddMicEventArgs(private var micUid: Long, private var adminUid: Long) {

    fun getAdminUid(): Long {
        LogInjectManager.info("Inject_SyriRelStateDragAddMicEventArgs", arrayOf<Any?>("getAdminUid"))
        return adminUid
    }

    fun getMicUid(): Long {
        LogInjectManager.info("Inject_SyriRelStateDragAddMicEventArgs", arrayOf<Any?>("getMicUid"))
        return micUid
    }

    fun setAdminUid(adminUid: Long) {
        LogInjectManager.info("Inject_SyriRelStateDragAddMicEventArgs", arrayOf<Any?>("setAdminUid", adminUid))
        this.adminUid = adminUid
    }

    fun setMicUid(micUid: Long) {
        LogInjectManager.info("Inject_SyriRelStateDragAddMicEventArgs", arrayOf<Any?>("setMicUid", micUid))
        this.micUid = micUid
    }
}
