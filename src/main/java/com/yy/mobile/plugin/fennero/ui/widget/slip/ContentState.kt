/*
 * Pairs the clear and side pane states and applies the dispatcher's action codes to one or both of
 * them.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import com.baidu.yy.mobile.pandora.base.LogInjectManager

data class ContentState(var clearState:ScrollState,var sideState:ScrollState){
    // 状态动作：1 打开，2 关闭，3 滑动中
    fun updateState(action: Int) {
        LogInjectManager.info("Inject_ContentState", arrayOf<Any?>("updateState", action))
        // Code 0 closes both panes; 10/20 close clear/side, 30/40 open them, and 50/60 mark them
        // scrolling; any other code changes nothing. Each ScrollState may still ignore a move,
        // e.g. 30 on an already open clear pane leaves it open.
        when(action){
            0->{
                sideState = sideState.updateState(2)
                clearState = clearState.updateState(2)
            }
            10->{
                clearState = clearState.updateState(2)
            }
            20->{
                sideState = sideState.updateState(2)
            }
            30->{
                clearState = clearState.updateState(1)
            }
            40->{
                sideState = sideState.updateState(1)
            }
            50->{
                clearState = clearState.updateState(3)
            }
            60->{
                sideState = sideState.updateState(3)
            }
        }
    }
}
