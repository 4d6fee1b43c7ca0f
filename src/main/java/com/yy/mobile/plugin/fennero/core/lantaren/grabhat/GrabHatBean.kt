/*
 * Immutable holder of a user's uid, loveValue, hatLevel and hatIcon, all set at construction;
 * toString joins the four into one comma-separated string.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

class GrabHatBean(
    val uid: Long,
    val loveValue: Long,
    /**
     *帽子等级
     */
    val hatLevel: Int,
    val hatIcon: String
) {

    override fun toString(): String {
        return "uid:" + uid + ",loveValue:" + loveValue + ",hatLevel" + hatLevel + ",hatIcon:" + hatIcon
    }
}
