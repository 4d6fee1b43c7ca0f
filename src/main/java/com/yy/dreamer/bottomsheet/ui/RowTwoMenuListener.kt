/*
 * Declares a callback to show or hide the second menu row.
 */
package com.yy.dreamer.bottomsheet.ui

import android.view.View

interface RowTwoMenuListener {
    fun showRowTwoMenuActions(show: Boolean, mLine1: View?, mRowTwoRecyclerView: View?)
}
