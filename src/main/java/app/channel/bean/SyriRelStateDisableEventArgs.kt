/*
 * Carries a disable-mic flag and the admin uid, and both can be replaced through setters. Each
 * accessor calls LogInjectManager.info with its name; setters also pass the new value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * disableMic comes first and adminUid second; the flag is read through isDisableMic.
 */
class SyriRelStateDisableEventArgs(private var disableMic: Boolean, private var adminUid: Long) {

    fun getAdminUid(): Long {
        LogInjectManager.info("Inject_SyriRelStateDisableEventArgs", arrayOf<Any?>("getAdminUid"))
        return adminUid
    }

    fun isDisableMic(): Boolean {
        LogInjectManager.info("Inject_SyriRelStateDisableEventArgs", arrayOf<Any?>("isDisableMic"))
        return disableMic
    }

    fun setAdminUid(adminUid: Long) {
        LogInjectManager.info("Inject_SyriRelStateDisableEventArgs", arrayOf<Any?>("setAdminUid", adminUid))
        this.adminUid = adminUid
    }

    fun setDisableMic(disableMic: Boolean) {
        LogInjectManager.info("Inject_SyriRelStateDisableEventArgs", arrayOf<Any?>("setDisableMic", disableMic))
        this.disableMic = disableMic
    }
}
