/*
 * Holds a bubble text and an anchor View, both set once; each getter calls LogInjectManager.info
 * with its own label before returning its value.
 */
package bottom

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class BottomShowBubbleEvent{

    /**
     * This is the only constructor, and the two vals have no initializers, so both values must be
     * assigned here.
     */
    constructor(text:String, anchorView: View) {
        this.text = text
        this.anchorView = anchorView
    }

    val text:String
    get() {
        LogInjectManager.info(
            "Inject_Bottom_ShowBubble_Event",
            arrayOf("getText")
        )
        return field
    }
    val anchorView:View
        get() {
            LogInjectManager.info(
                "Inject_Bottom_ShowBubble_Event",
                arrayOf("getAnchorView")
            )
            return field
        }
}
