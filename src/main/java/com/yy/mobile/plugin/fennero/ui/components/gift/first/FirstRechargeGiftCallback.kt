/*
 * Callback that receives the first-recharge gift package info, which may be null.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.first

import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo

interface FirstRechargeGiftCallback {
    /**
     * 获取到首充礼包结果
     */
    fun onGetFirstRechargePkg(info: FirstRechargeGiftPackageInfo?)
}
