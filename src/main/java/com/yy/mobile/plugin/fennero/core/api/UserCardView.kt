/*
 * Contract for a gift user card. getView builds its View for a uid, and onDestroy is its teardown
 * hook.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.view.View

interface UserCardView {

    /**
     * 获取礼物用户卡
     */
    fun getView(
        activity: Context,
        uid: Long,
        showPrivateChatBtn: Boolean,
        provider: UserCardHost
    ): View

    fun onDestroy()
}
