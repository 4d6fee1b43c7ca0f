/*
 * A ChannelTaskButton that adds logging around window attach and detach, including its
 * translationX on attach, and records the last entity given to setData. All display, presenter and
 * release behaviour comes unchanged from the parent through the super calls.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import android.content.Context
import android.util.AttributeSet
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.util.log.Logger

class CommonPlayButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChannelTaskButton(context, attrs,defStyleAttr) {

    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_CommonPlayButton","onAttachedToWindow")
        Logger.i("CommonPlayButton", "[onAttachedToWindow] $translationX")
        // The parent call is what rebinds a kept presenter after reattachment.
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_CommonPlayButton","onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    private var currentData: EntityProto.Entity? = null

    override fun setData(data: EntityProto.Entity) {
        LogInjectManager.info("Inject_CommonPlayButton","setData",data)
        // Stored before the parent call, so it holds the entity even while the parent is binding
        // it.
        this.currentData = data
        super.setData(data)
    }

}
