/*
 * Three-state machine for one pane: closed (2), open (1) and scrolling (3). Each singleton answers
 * an action code with the state it moves to.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import com.baidu.yy.mobile.pandora.base.LogInjectManager

// 状态码：1 打开，2 关闭，3 滑动中
sealed class ScrollState private constructor(private val stateCode: Int) {

    /**
     * Closed moves to open on 1 or to scrolling on 3; code 2 or any unknown code returns this.
     */
    object CloseState : ScrollState(2) {
        override fun updateState(action:Int): ScrollState {
            LogInjectManager.info("Inject_ScrollState\$CloseState", arrayOf<Any?>("updateState", action))
            when(action){
                1->{
                    return OpenState
                }
                3->{
                    return ScrollingState
                }
            }
            return this;
        }
    }

    /**
     * Open moves to closed on 2 or to scrolling on 3.
     */
    object OpenState : ScrollState(1) {
        override fun updateState(action:Int): ScrollState {
            LogInjectManager.info("Inject_ScrollState\$OpenState", arrayOf<Any?>("updateState", action))
            when(action){
                2->{
                    return CloseState
                }
                3->{
                    return ScrollingState
                }
            }
            return this;
        }
    }

    /**
     * Scrolling ends in open on 1 or closed on 2; code 3 or unknown codes keep it scrolling.
     */
    object ScrollingState : ScrollState(3) {
        override fun updateState(action:Int): ScrollState {
            LogInjectManager.info("Inject_ScrollState\$ScrollingState", arrayOf<Any?>("updateState", action))
            when(action){
                1->{
                    return OpenState
                }
                2->{
                    return CloseState
                }
            }
            return this;
        }
    }

    /**
     * States are singletons, so callers such as the dispatcher compare them by identity; this code
     * is only for display.
     */
    val state:Int get(){
        LogInjectManager.info("Inject_ScrollState", arrayOf<Any?>("getState"))
        return stateCode;
    }

    // 动作：1 打开，2 关闭，3 滑动中
    abstract fun updateState(action:Int): ScrollState
}
