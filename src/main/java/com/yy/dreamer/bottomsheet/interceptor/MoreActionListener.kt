package com.yy.dreamer.bottomsheet.interceptor

interface MoreActionListener {

    /**
     * Should receive a RowType constant, though any Int compiles.
     */
    fun handleMoreAction(@RowType type: Int, actions: List<MoreActionModel.MenuAction>)
}
