/*
 * Contract through which a host attaches the consume-limit delegate to an activity and passes it
 * limit amounts.
 */
package com.solvario.giftlib.core.obveto

import androidx.fragment.app.FragmentActivity

interface ObveToDelegateApi {
    fun onCreate(activity: FragmentActivity)
    fun onDestroy()

    /**
     * 解析 expand 中的上限金额并延迟展示消费限额弹窗
     */
    fun showRevenueConsumeDialogTask(expand: String?)
}
