/*
 * Holds an optional RevenueSysParamConfig in a mutable data class whose toString prints only that
 * field.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class RevenueSysParamData(
    var sysParamConfig: RevenueSysParamConfig? = null
){
    override fun toString(): String {
        return "RevenueSysParamData(sysParamConfig=$sysParamConfig)"
    }
}
