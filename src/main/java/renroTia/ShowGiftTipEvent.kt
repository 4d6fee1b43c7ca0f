/*
 * Bus event describing a gift tip to show, its anchor view, count and placement.
 */
package renroTia

import android.view.View
import com.solvario.giftlib.core.bean.GiftShowInfo

class ShowGiftTipEvent(
    val type:Int = 2,
    val giftType:String,
    val view:View? = null,
    val num:Int,
    val gift:GiftShowInfo<*>,
    // 显示在中央
    val isCenter:Boolean = false
)
