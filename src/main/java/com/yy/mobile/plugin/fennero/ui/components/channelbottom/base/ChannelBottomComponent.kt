package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

/**
 * 频道底部按钮栏：一行从左到右排列的按钮，子类在 [initializeButtons] 里用 [addButton] 添加
 */
abstract class ChannelBottomComponent : BaseRoomComponent() {

    private var buttonContainer: LinearLayout? = null

    /** 视图创建后调用一次，添加这一栏的按钮 */
    abstract fun initializeButtons()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            buttonContainer = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeButtons()
    }

    /** 把按钮加到这一栏的末尾 */
    fun addButton(button: View) {
        buttonContainer?.addView(button)
    }

    override fun onDestroyView() {
        buttonContainer?.removeAllViews()
        buttonContainer = null
        super.onDestroyView()
    }
}
