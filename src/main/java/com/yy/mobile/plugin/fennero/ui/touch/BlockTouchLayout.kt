/*
 * A touch layout that intercepts touches while blocking is on and EditTextCallback.shouldBlock
 * agrees. It then routes fake clicks and long clicks to a child found by traverseClickChildren,
 * limited to clickTraversalDeep levels. Each attached instance joins two companion-level group
 * listeners shared by all instances and installs those groups as its fake click and long-click
 * listeners. A group stops at the first member that handles the event. On detach, the instance
 * leaves both groups and clears its fake listeners only if a group has become empty.
 */
package com.yy.mobile.plugin.fennero.ui.touch

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.controller.FakeTouchLayoutV2
import com.yy.mobile.util.log.Logger
import mobile.yy.com.toucheventbus.EditTextCallback
import tv.athena.util.UserModelEvent

private const val TAG = "BlockTouchLayout"

/**
 * 屏蔽底部所有可触摸事件拦截手势操作，包括点击事件与滑动事件
 */
class BlockTouchLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FakeTouchLayoutV2(context, attrs, defStyleAttr), View.OnTouchListener,
    FakeTouchLayoutV2.FakeLongClickListener {

    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("onAttachedToWindow"))
        super.onAttachedToWindow()
        // The group, not this view, becomes the fake listener, so one group object serves every
        // attached instance.
        groupClickListener.addListener(this)
        groupLongClickListener.addListener(this)
        setOnFakeClickListener(groupClickListener)
        setOnFakeLongClickListener(groupLongClickListener)
        Logger.d(TAG, "onAttachedToWindow:" + this.hashCode())
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("onDetachedFromWindow"))
        super.onDetachedFromWindow()
        groupClickListener.removeListener(this)
        groupLongClickListener.removeListener(this)
        // Other attached instances may still use the shared group, so the listener is cleared only
        // when no member remains.
        if (groupClickListener.isEmpty()) setOnFakeClickListener(null)
        if (groupLongClickListener.isEmpty()) setOnFakeLongClickListener(null)
        Logger.d(
            TAG,
            "onDetachedFromWindow:" + this.hashCode() + " mGroupListener.empty:" + groupClickListener
                .isEmpty() + ",mGroupLongClickListener.empty:" + groupLongClickListener.isEmpty()
        )
    }

    /**
     * Defaults to true. When false, onInterceptTouchEvent and onLongClick pass events through, but
     * onTouch still dispatches clicks.
     */
    private var blockingEvent: Boolean = true



    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("onInterceptTouchEvent", ev))
        // With blocking off, the && short-circuits and shouldBlock is never called.
        val result = blockingEvent && EditTextCallback.shouldBlock(ev, this)
        if (result) {
            Logger.i(TAG, "FakeBlockTouchLayout block all touch events!!")
        }
        return result
    }

    override fun onLongClick(v: View?, event: MotionEvent): Boolean {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("onLongClick", v, event))
        Logger.d(TAG, "onLongClick dispatch long click")
        // Returning false lets the group ask its next member, so a long click with no target found
        // is not consumed here.
        return if (blockingEvent) {
            val target = traverseClickChildren(event, 0, clickTraversalDeep)
            if (target != null) {
                if (UserModelEvent.debugRect) {
                    target.getGlobalVisibleRect(Rect())
                }
                target.performLongClick()
                return true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Ignores blockingEvent. When traverseClickChildren finds a target from depth 0 up to
     * clickTraversalDeep, it performs a click there and returns true, which stops the group's
     * loop.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("onTouch", v, event))
        var result = false
        Logger.d(TAG, "setOnFakeClickListener dispatch click")
        val target = traverseClickChildren(event, 0, clickTraversalDeep)
        if (target != null) {
            if (UserModelEvent.debugRect) {
                target.getGlobalVisibleRect(Rect())
            }
            target.performClick()
            result = true
        }

        return result
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        LogInjectManager.info("Inject_BlockTouchLayout",
            arrayOf("requestDisallowInterceptTouchEvent", disallowIntercept))
        // super is not called, so a child's request cannot switch off this layout's interception.
        Logger.w(TAG, "requestDisallowInterceptTouchEvent but block all touch events!!")
    }

    fun setBockingEvent(isBlock: Boolean) {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("setBockingEvent", isBlock))
        Logger.i(TAG, "setBockingEvent: $isBlock")
        this.blockingEvent = isBlock
    }

    /**
     * 穿透点击的深度,默认20层
     */
    private var clickTraversalDeep = 20
    /**
     * No range check is made; the value is passed to traverseClickChildren unchanged on the next
     * event.
     */
    fun setClickTraversalDeep(deep: Int) {
        LogInjectManager.info("Inject_BlockTouchLayout", arrayOf("setClickTraversalDeep", deep))
        this.clickTraversalDeep = deep
    }


    companion object {
        /**
         * Shared by every BlockTouchLayout instance, so membership follows attach and detach
         * across all of them.
         */
        private val groupClickListener = GroupOnTouchListener()
        private val groupLongClickListener = GroupOnLongClickListener()
    }
}
