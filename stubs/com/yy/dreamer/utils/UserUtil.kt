// Stand-in for the host app's user helper (com.yy.dreamer.utils.UserUtil): whether a uid is the signed-in user or
// a guest (no uid).
package com.yy.dreamer.utils

import com.yy.mobile.bizmodel.login.LoginHelper

object UserUtil {
    @JvmStatic
    fun isSelf(uid: Long): Boolean = uid != 0L && uid == LoginHelper.getUid()

    @JvmStatic
    fun isGuest(uid: Long): Boolean = uid <= 0L
}
