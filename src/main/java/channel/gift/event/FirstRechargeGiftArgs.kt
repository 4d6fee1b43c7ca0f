package channel.gift.event

import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo

/**
 * 首冲礼包
 *@param info 首冲礼包信息
 */
class FirstRechargeGiftArgs(val info: FirstRechargeGiftPackageInfo?)
