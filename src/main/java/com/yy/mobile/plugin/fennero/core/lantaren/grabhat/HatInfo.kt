/*
 * Holds four immutable values and joins them into one comma-separated string for toString.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

class HatInfo(val uid: Long, val loveValue: Long, val hatLevel: Int, val hatIcon: String) {
    override fun toString(): String {
        return "uid:$uid,loveValue:$loveValue,hatLevel$hatLevel,hatIcon:$hatIcon"
    }
}
