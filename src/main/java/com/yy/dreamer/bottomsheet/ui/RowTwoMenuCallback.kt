package com.yy.dreamer.bottomsheet.ui

import android.view.View

/**
 * 二排功能菜单回调
 */
interface RowTwoMenuCallback {
    /**
     * @param show 是否显示二排菜单
     */
    fun showRowTwoMenuActions(show: Boolean, mLine1: View?, mRowTwoRecyclerView: View?)
}
