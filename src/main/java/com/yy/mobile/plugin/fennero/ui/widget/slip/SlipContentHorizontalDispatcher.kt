/*
 * Routes horizontal scroll, fling and lifecycle calls to one of two optional ContentDelegate
 * panes, side and clear, based on a shared ContentState. While both panes are closed, every call
 * goes to a combined delegate that forwards to both. Once one pane reports consumption, it is
 * marked scrolling and later calls go to it alone. Callers drive opening and closing through
 * updateScrollState, and onReset closes both panes so the next gesture starts broadcasting again.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

/**
 * 作为一个代理点进行事件的分发，分发到有效的Delegate执行效果
 */
class SlipContentHorizontalDispatcher() : ContentDelegate {

    //侧边滑动的delegate
    private var sideDelegate: ContentDelegate? = null

    //清除侧滑动的delegate
    private var clearDelegate: ContentDelegate? = null

    //所有的滑动delegate
    private val mAllDelegate = object : ContentDelegate {
        // Offers dx to both panes, side first, and returns true if either consumed it.
        override fun doScroll(dx: Int): Boolean {
            LogInjectManager.info("Inject_SlipContentHorizontalDispatcher\$mAllDelegate\$1", arrayOf<Any?>("doScroll", dx))
            var sideChanged = false;
            var clearChanged = false;
            sideDelegate?.apply {
                sideChanged = doScroll(dx);
            }
            clearDelegate?.apply {
                clearChanged = doScroll(dx);
            }
            Logger.debug(TAG, "doScroll all " + sideChanged + " " + clearChanged)
            //如果出现了一个消耗，另外一个未消耗或者无效，则更新位置，尽快脱离滑动Delegate
            if (!sideChanged || !clearChanged) {
                if (sideChanged) {
                    updateScrollState(60)
                } else if (clearChanged) {
                    updateScrollState(50)
                }
            }
            return sideChanged || clearChanged
        }

        override fun doFling(velocityX: Float): Boolean {
            LogInjectManager.info("Inject_SlipContentHorizontalDispatcher\$mAllDelegate\$1", arrayOf<Any?>("doFling", velocityX))
            // Short-circuits: if the side pane consumes the fling, the clear pane is never asked.
            return sideDelegate?.doFling(velocityX) == true ||
                    clearDelegate?.doFling(velocityX) == true
        }

        override fun onStart() {
            LogInjectManager.info("Inject_SlipContentHorizontalDispatcher\$mAllDelegate\$1", arrayOf<Any?>("onStart"))
            sideDelegate?.onStart()
            clearDelegate?.onStart()
        }

        override fun onReset() {
            LogInjectManager.info("Inject_SlipContentHorizontalDispatcher\$mAllDelegate\$1", arrayOf<Any?>("onReset"))
            sideDelegate?.onReset()
            clearDelegate?.onReset()
        }

        override fun doTouchFinish() {
            LogInjectManager.info("Inject_SlipContentHorizontalDispatcher\$mAllDelegate\$1", arrayOf<Any?>("doTouchFinish"))
            sideDelegate?.doTouchFinish()
            clearDelegate?.doTouchFinish()
        }

    }

    /**
     * Both panes start closed, so the first gesture goes to mAllDelegate.
     */
    private var contentState = ContentState(ScrollState.CloseState, ScrollState.CloseState)

    /**
     * Picks the target: mAllDelegate when both panes are closed, otherwise the side pane if it is
     * open or scrolling, ahead of the clear pane. The chosen delegate is null if that pane was
     * never added.
     */
    private fun findRightDelegate(): ContentDelegate? {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("findRightDelegate"))
        Logger.debug(TAG, "findRightDelegate clearState:" + contentState.clearState.state + " sideState:" + contentState.sideState.state);
        if(contentState.clearState == ScrollState.CloseState && contentState.sideState == ScrollState.CloseState)
            return mAllDelegate;
        if (contentState.sideState == ScrollState.ScrollingState
                ||contentState.sideState == ScrollState.OpenState
                ) {
            return sideDelegate
        } else if (contentState.clearState == ScrollState.ScrollingState
                || contentState.clearState == ScrollState.OpenState) {
            return clearDelegate
        }else{
            return if (clearDelegate == null) sideDelegate else null
        }
    }

    /**
     * 添加清除侧Delegate
     * @param delegate
     */
    fun addClearDelegate(delegate: ContentDelegate){
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("addClearDelegate", delegate))
        Logger.trace(TAG, "addClearDelegate")
        // Replaces any earlier clear delegate; routing state is left unchanged.
        clearDelegate = delegate
    }

    /**
     * 添加侧边Delegate
     * @param delegate
     */
    fun addSideDelegate(delegate: ContentDelegate){
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("addSideDelegate", delegate))
        Logger.trace(TAG, "addSideDelegate")
        sideDelegate = delegate
    }

    /**
     * Drops both panes without touching contentState, so a pane still marked open or scrolling
     * routes to null until onReset.
     */
    fun clearDelegate() {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("clearDelegate"))
        Logger.trace(TAG, "clearDelegate")
        sideDelegate = null
        clearDelegate = null
    }

    fun removeClearDelegate() {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("removeClearDelegate"))
        Logger.trace(TAG, "removeClearDelegate")
        clearDelegate = null
    }

    /**
     * 更新滑动状态
     * @param action
     */
    fun updateScrollState(action:Int){
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("updateScrollState", action))
        Logger.debug(TAG, "updateScrollState action:" + action)
        contentState.updateState(action)
    }


    override fun doScroll(dx: Int): Boolean {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("doScroll", dx))
        Logger.debug(TAG, "doScroll:" + dx)
        // Yields false when no delegate is chosen or the chosen pane is absent.
        return findRightDelegate()?.doScroll(dx) ?: false
    }

    override fun doFling(velocityX: Float): Boolean {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("doFling", velocityX))
        Logger.debug(TAG, "doFling:" + velocityX)
        return findRightDelegate()?.doFling(velocityX) ?: false
    }

    override fun onStart() {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("onStart"))
        Logger.debug(TAG, "onStart")
        findRightDelegate()?.onStart()
    }

    override fun onReset() {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("onReset"))
        Logger.debug(TAG, "onReset")
        // The currently routed delegate is reset before both states are closed with action 0. In
        // the reverse order, routing would already point at mAllDelegate and reset both panes.
        findRightDelegate()?.onReset()
        updateScrollState(0)
    }

    override fun doTouchFinish() {
        LogInjectManager.info("Inject_SlipContentHorizontalDispatcher", arrayOf<Any?>("doTouchFinish"))
        Logger.debug(TAG, "doTouchFinish")
        findRightDelegate()?.doTouchFinish()
    }

    companion object {
        private const val TAG = "SlipContentHorizontalDispatcher"
    }

}
