/*
 * Supplies the popup component class used to show enlarged screen images.
 */
package com.yy.mobile.plugin.fennero.ui.display

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent

/**
 * 公屏图片/动图的大图浏览：展示所用的弹出组件
 */
interface MediaDisplayApi {
    fun getMediaDisplayClz(): Class<out PopupComponent>
}
