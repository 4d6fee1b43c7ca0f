/*
 * A banner slide item that adds a jump type, 0 by default. Each read and write of it is logged
 * through LogInjectManager.info with the accessor name.
 */
package recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.peiwan.widget.SlideBanner

class RechargeBannerItem : SlideBanner.BannerItem() {
    /** 跳转类型 */
    var jumpType: Int = 0
        get() {
            LogInjectManager.info("Inject_RechargeBannerItem", arrayOf<Any?>("getJumpType"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RechargeBannerItem", arrayOf<Any?>("setJumpType", value))
            field = value
        }
}
