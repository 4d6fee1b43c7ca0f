/*
 * Attaches a drawable to a TextView as its bottom or left compound drawable, sets its bounds and
 * puts a 4 dp gap between it and the text. The public functions only forward to private helpers,
 * which log the call and then do the work. Both helpers need a non-null view and throw otherwise.
 * They pass null for the other three sides, so any drawables already on the view are removed, and
 * a null drawable leaves the view with none.
 */
package com.solvario.giftlib.core.tab

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.ui.utils.DensityUtil2

fun setBottomDrawable(item: TextView?, drawable: Drawable?) {
    applyBottomRes(item, drawable)
}

fun setLeftDrawable(item: TextView?, drawable: Drawable?) {
    applyLeftRes(item, drawable)
}

private fun applyBottomRes(item: TextView?, drawable: Drawable?) {
    LogInjectManager.info("Inject_GiftTabCompKt", "applyBottomRes", item, drawable)
    // The bottom drawable is given a fixed 16 x 3 dp whatever its own size, for example 48 x 9 px
    // at density 3.
    val drawableWidth: Int = DensityUtil2.dp2px(item!!.context, 16f)
    val drawableHeight: Int = DensityUtil2.dp2px(item.context, 3f)
    //设置Drawable的绘制边界
    drawable?.setBounds(0, 0, drawableWidth, drawableHeight)
    item.compoundDrawablePadding = DensityUtil.dp2px(item.context, 4f)
    item.setCompoundDrawables(null, null, null, drawable)
}

private fun applyLeftRes(item: TextView?, drawable: Drawable?) {
    LogInjectManager.info("Inject_GiftTabCompKt", "applyLeftRes", item, drawable)
    //设置Drawable的绘制边界
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    item!!.compoundDrawablePadding = DensityUtil.dp2px(item.context, 4f)
    item.setCompoundDrawables(drawable, null, null, null)
}
