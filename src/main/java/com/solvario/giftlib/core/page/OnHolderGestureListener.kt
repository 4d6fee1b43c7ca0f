package com.solvario.giftlib.core.page

import android.view.MotionEvent
import android.view.View

/**
 * 触摸区域
 */
interface OnHolderGestureListener {
    /**
     * 单击
     */
    fun onItemSingleClick(view : View,isAutoSelect : Boolean,onHandleInner: (Boolean) -> Unit = {})

    /**
     * 触摸
     */
    fun onItemTouchEvent(view : View,event: MotionEvent?, onHandleInner: (Boolean) -> Unit = {})

    /**
     * 长按
     */
    fun onItemLongPress(view : View,onHandleInner: (Boolean) -> Unit = {})
}
