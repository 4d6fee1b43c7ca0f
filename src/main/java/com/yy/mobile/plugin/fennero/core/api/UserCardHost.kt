/*
 * Contract a user card uses to reach its host: dismiss, validity check, loading indicator, extra
 * data, and nullable access to the Context, FragmentActivity and DialogManager.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.yy.peiwan.baseui.widget.dialog.DialogManager

interface UserCardHost {
    /**
     * dismiss card
     */
    fun dismiss()
    /**
     * check is valid
     */
    fun checkValid(): Boolean

    fun showLoading(msg: String?)

    fun hideLoading()

    /**
     * 用户卡片的额外数据
     */
    fun getExtra(): Map<String, Any>?

    fun context(): Context?

    fun activity(): FragmentActivity?

    fun obtainDialogManager(): DialogManager?

}
