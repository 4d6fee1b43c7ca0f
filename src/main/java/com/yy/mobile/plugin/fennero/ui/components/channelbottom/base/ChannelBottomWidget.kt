/*
 * Contract for bottom widgets, plus a factory that maps a numeric type to an implementing class
 * and builds it by reflection. Instances expose hooks for attaching, for updating their view
 * inside a ChannelBottomView container, for detaching the view and for detaching.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.TaskCenterPresenter

interface ChannelBottomWidget {


    companion object {
        /** 任务中心挂件类型。 */
        const val TASK_CENTER = 0x1

        /**
         * A public mutable map, so types can be added or replaced at runtime.
         */
        val widgetTypes = hashMapOf<Int, Class<out ChannelBottomWidget>>(TASK_CENTER to TaskCenterPresenter::class.java)

        /**
         * 创建控件/插件实例
         *
         * @param type 控件/插件类型
         * @return 控件/插件实例，如果类型未注册则返回null
         */
        fun create(type: Int): ChannelBottomWidget? {
            // An unregistered type gives null. newInstance needs a public no-argument constructor;
            // for example, create(TASK_CENTER) builds a TaskCenterPresenter.
            return widgetTypes[type]?.newInstance()
        }
    }

    fun onAttach()

    fun updateView(container: ChannelBottomView)

    fun detachView()

    fun onDetach()
}
