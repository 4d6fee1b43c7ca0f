/*
 * Contract for expanding a pendant item; onFinish lets the implementer signal completion.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant.web

import com.yy.mobile.plugin.fennero.ui.components.pendant.LTPendantItem

interface ExpandListener {
    fun onExpand(item: LTPendantItem, duration: Long?, showTime: Long?, onFinish: () -> Unit)
}
