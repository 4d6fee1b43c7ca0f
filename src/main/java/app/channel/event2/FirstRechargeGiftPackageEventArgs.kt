/*
 * Exposes a nullable FirstRechargeGiftPackageInfo through a read-only property whose getter logs
 * under the tag Inject_ChannelGetGiftPackageEventArgs on every read.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo

class FirstRechargeGiftPackageEventArgs(private val info: FirstRechargeGiftPackageInfo?) {
    val giftPackageInfo: FirstRechargeGiftPackageInfo?
        get() {
            LogInjectManager.info("Inject_ChannelGetGiftPackageEventArgs", "getInfo")
            return info
        }
}
