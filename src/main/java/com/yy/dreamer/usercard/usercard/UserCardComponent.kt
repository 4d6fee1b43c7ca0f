/*
 * Lifecycle for one part of the user card: initView receives the view, the host container and the
 * user model; onDestory is called afterwards.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View

interface UserCardComponent {
    fun initView(view: View, outerContainer: UserCardContainer, userModel: UserModel)
    fun onDestory()
}
