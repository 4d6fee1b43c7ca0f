/*
 * Bundles a gift type string, a View, a count and a GiftInfo into one immutable event. Each of the
 * four properties logs its own getter name before returning the value given to the constructor.
 * The View is held as a plain reference for as long as the event lives.
 */
package gift.panel.event

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.bean.GiftInfo

class ShowGiftTipEvent(giftType : String,view: View,num:Int,gift:GiftInfo) {
    val gift: GiftInfo = gift
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getGift");
            return field;
        }

    val giftType: String = giftType
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getGiftType");
            return field;
        }

    val num: Int = num
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getNum");
            return field;
        }

    val view: View = view
        get() {
            LogInjectManager.info("Inject_ShowGiftTipEvent", "getView");
            return field;
        }

}
