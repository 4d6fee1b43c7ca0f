/*
 * A RelativeLayout that sees every touch event passing through it and calls
 * onDispatchClickListener when a gesture is a plain down followed by up. Each event still goes on
 * to the children unchanged. A single pendingClick flag, set on down and cleared by anything else,
 * carries the state from one event to the next.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 按下后直接抬起时回调 onDispatchClickListener，中间有移动或其他事件则不回调
 * 事件本身照常向子视图分发
 */
class DispatchClickLayout : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var pendingClick = false

    var onDispatchClickListener: OnDispatchClickListener? = null
        get() {
            LogInjectManager.info("Inject_DispatchClickLayout", arrayOf("getOnDispatchClickListener"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DispatchClickLayout", arrayOf("setOnDispatchClickListener", value))
            field = value
        }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_DispatchClickLayout", arrayOf("dispatchTouchEvent", ev))
        // A null event, or any other action such as cancel or a second pointer going down, falls
        // into else and drops the pending click.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                pendingClick = true
            }
            // No distance is checked, so even a tiny move within touch slop cancels the click.
            MotionEvent.ACTION_MOVE -> {
                pendingClick = false
            }
            MotionEvent.ACTION_UP -> {
                if (pendingClick) {
                    // This runs before super dispatches the UP, so the callback fires even if a
                    // child then handles the same event as its own click.
                    onDispatchClickListener?.onClick(this)
                }
                pendingClick = false
            }
            else -> {
                pendingClick = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    interface OnDispatchClickListener {
        fun onClick(view: View)
    }
}
