/*
 * Carries one user id, as an item of ReceivePowerRsp.data.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean

import androidx.annotation.Keep

@Keep
data class ReceivePower(
    var uid:Long
){
    override fun toString(): String {
        return "ReceivePower(uid=$uid)"
    }
}
