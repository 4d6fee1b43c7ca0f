package com.yy.mobile.plugin.fennero.ui.components.gift.first

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 首充礼包接口
 */
interface FirstRechargeGiftApi {

    /**
     * 获取首充礼包数据
     * @param callback 获取数据后回调
     */
    fun getFirstRechargeGiftPackageInfo(callback: FirstRechargeGiftCallback? = null, lifecyclescope: LifecycleOwner? = null)

    /**
     * 获取缓存的首充礼包数据
     * @return FirstRechargeGiftPackageInfo 首充礼包数据
     */
    fun getFirstRechargeGiftPackageInfoByCache(): FirstRechargeGiftPackageInfo?

    /**
     * 设置礼物ID
     */
    fun setFirstRechargeGiftId(giftId: Int)

    /**
     * 获取首充礼物ID
     */
    fun getFirstRechargeGiftId(): Int

    /**
     * 获取购买首充礼包时间
     */
    fun getBuyFirstGiftPackageTime(): Int

    /**
     * 清除缓存的首充礼包数据
     */
    fun invalidRechargeGiftPackageInfo()

    /**
     * 显示首充礼包弹框
     */
    fun showFirstRechargeGiftDialog(context: Context?, giftInfo: GiftInfo?)
    : Boolean

    /**
     * 获取首冲使用的giftInfo
     */
    fun getFirstRechargeGiftInfo(): GiftInfo?
}
