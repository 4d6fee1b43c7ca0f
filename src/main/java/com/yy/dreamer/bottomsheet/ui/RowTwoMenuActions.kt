/*
 * Declares one callback that takes a show flag and two nullable views.
 */
package com.yy.dreamer.bottomsheet.ui

import android.view.View

interface RowTwoMenuActions {
    fun showRowTwoMenuActions(show: Boolean, mLine1: View?,mRowTwoRecyclerView:View?)
}
