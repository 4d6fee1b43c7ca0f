/*
 * Callback that delivers the new user info when the user changes.
 */
package com.yy.dreamer.usercard.usercard

import com.yy.core.user.bean.ZyUserInfo

interface UserChangeListener {
    fun onUserChanged(user: ZyUserInfo)
}
