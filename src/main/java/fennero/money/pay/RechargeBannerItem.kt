/*
 * Banner item for SlideBanner that adds an Int jump type, which defaults to 0. Reads of the jump
 * type are logged, and writes are logged with the new value.
 */
package fennero.money.pay

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.peiwan.widget.SlideBanner

class RechargeBannerItem : SlideBanner.BannerItem() {
    //跳转类型
    var jumpType = 0
        get() {
            LogInjectManager.info("Inject_RechargeBannerItem",arrayOf("getJumpType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RechargeBannerItem",arrayOf("setJumpType",value))
            field = value
        }
}
