/*
 * Contract for user-card menu items: buildItem returns the action, and onCreate and onDestroy
 * frame its lifetime.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.peiwan.baseui.widget.dialog.ActionItem

interface MgItem {
    fun buildItem(): ActionItem
    fun onCreate()
    fun onDestroy()
}
