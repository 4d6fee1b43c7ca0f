/*
 * Builds a centered horizontal button from the mic status layout and exposes its image, text and
 * root views through logged public properties for other code to update. The views are null until
 * onCreate has run.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.button

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.marqueelayout.ISmartView

class MicStatusButton(context: Context?) : ISmartView(context) {
    private val tag = this.javaClass.simpleName
    /**
     * Returns the simple class name, taken once at construction.
     */
    override fun getViewTag(): String {
        LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("getViewTag"))
        return tag
    }

    /**
     * Each of the three view properties logs every read and write, and all of them stay null until
     * onCreate fills them.
     */
    var mIv: ImageView? = null
        get() {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("getMIv"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("setMIv", value))
            field = value
        }
    var mTv: TextView? = null
        get() {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("getMTv"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("setMTv", value))
            field = value
        }
    var mRootView: View? = null
        get() {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("getMRootView"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("setMRootView", value))
            field = value
        }

    override fun onCreate() {
        LogInjectManager.info("Inject_MicStatusButton", arrayOf<Any?>("onCreate"))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // With a non-null root, inflate attaches the layout to this button and returns the button
        // itself, so mRootView is this view rather than the layout's top element.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_mic_status_btn, this)

        mRootView = view
        mIv = view?.findViewById(R.id.iv_operation)
        mTv = mRootView?.findViewById(R.id.tv_operation)
    }
}
