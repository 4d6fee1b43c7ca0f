/*
 * Mutable record of one mentioned user: uid, nick, and start and end integer values.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep

@Keep
class YoMentionUser {
    var end: Int = 0
    var start: Int = 0
    var uid: Long = 0
    var nick: String = ""
}
