/*
 * Default listener: shows a fixed toast when all-mic rewarding is refused, and answers that one
 * mic user cannot be selected alone.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import com.yy.peiwan.baseui.widget.toast.ToastUtil

open class DefaultMicRewardChooseListener : MicRewardChooseListener{
     override fun onAllMicCannotSelectToast() {
         ToastUtil.show("该礼物暂不支持全麦打赏")
    }

     override fun onOneMicCanSelect(): Boolean {
        return false
    }
}
