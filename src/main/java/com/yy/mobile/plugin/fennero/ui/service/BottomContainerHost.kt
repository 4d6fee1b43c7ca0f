/*
 * Declares what a bottom-area host, as a BaseApi2, offers: its extra, chat and bottom container
 * views, margins for the extra container, and adding or removing MoreActionListener instances.
 */
package com.yy.mobile.plugin.fennero.ui.service

import android.view.View
import td.BaseApi2
import com.yy.dreamer.bottomsheet.interceptor.MoreActionListener

interface BottomContainerHost : BaseApi2 {
    fun marginExtraContainer(
            leftMargin: Int? = -1,
            topMargin: Int? = -1,
            rightMargin: Int? = -1,
            bottomMargin: Int? = -1
    )

    fun getExtraContainer(): View?

    fun getChatContainer(): View?

    fun getBottomContainer(): View?

    fun addMoreActionListener(listener: MoreActionListener)

    fun removeMoreActionListener(listener: MoreActionListener)
}
