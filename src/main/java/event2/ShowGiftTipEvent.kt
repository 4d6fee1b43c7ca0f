/*
 * Carries the gift type, anchor view, count and GiftInfo for a gift tip as read-only properties
 * fixed at construction.
 */
package event2

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

// Every getter logs its access before returning the value.
class ShowGiftTipEvent(giftType:String,
                       view:View, num:Int,
                       gift:GiftInfo
                       ) {
    /**
     * The backing field keeps the constructor value, and the getter only adds a log line, so each
     * read emits one entry.
     */
    val giftType: String = giftType
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getGiftType")
            return field
        }

    val view: View = view
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getView")
            return field
        }

    val num: Int = num
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getNum")
            return field
        }

    val gift: GiftInfo = gift
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getGift")
            return field
        }
}
