package com.yy.mobile.plugin.fennero.ui.service

import ServiceLocator2.BaseGameApi
import android.view.View
import com.yy.dreamer.bottomsheet.interceptor.MoreActionListener

/**
 * 复用业务层一些组件
 */
interface CommonUiService : BaseGameApi {
    /**
     * Pass the same listener instance to removeMoreActionListener to undo this.
     */
    fun addMoreActionListener(listener: MoreActionListener)

    /**
     * Getters below may return null. Margin sides accept null as well as their -1 default, so
     * implementations must handle both.
     */
    fun removeMoreActionListener(listener: MoreActionListener)

    /**
     * 获取额外容器
     */
    fun getExtraContainer(): View?

    /**
     * 获取普通公屏容器
     */
    fun getChatContainer(): View?

    /**
     * 获取底部功能UI容器
     */
    fun getBottomContainer(): View?

    /**
     * 调整额外容器的Margin
     *
     * @param leftMargin    left margin
     * @param topMargin     top margin
     * @param rightMargin   right margin
     * @param bottomMargin  bottom margin
     */
    fun marginExtraContainer(leftMargin: Int? = -1,
                             topMargin: Int? = -1,
                             rightMargin: Int? = -1,
                             bottomMargin: Int? = -1)
}
