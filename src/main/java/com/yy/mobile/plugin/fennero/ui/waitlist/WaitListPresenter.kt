/*
 * Drives one status TextView that works as the mic and wait-list button. initView stores the view
 * and setOperationPresenter stores the object that carries out actions. onStateChange is called by
 * subclasses; it restyles the view for each MicBtnState and binds a click handler that calls
 * upMic, cancelWait or downMic, or dismisses component. Both references are plain mutable fields
 * read at call or click time, so the view must be set before onStateChange has any effect. release
 * nulls both, so later state changes and clicks do nothing.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

import android.view.View
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R

abstract class WaitListPresenter : BasePresenter() {

    /**
     * Null until initView runs; while null, onStateChange does nothing at all.
     */
    private var statusView : TextView? = null
    /**
     * Each click lambda reads this when the click happens, not when the listener is bound, so
     * setting or releasing it later changes what existing listeners do. While it is null, clicks
     * in the upMic, cancelWait and downMic states are ignored.
     */
    private var operationPresenter: OperationPresenter? = null

    /**
     * Keeps only the last view passed; calling it again drops the old view without resetting that
     * view's listener or style.
     */
    fun initView(view : TextView){
        LogInjectManager.info("Inject_IWaitListPresenter", arrayOf("initView", view))
        statusView = view
    }

    protected fun onStateChange(state: MicBtnState) {
        LogInjectManager.info("Inject_IWaitListPresenter", arrayOf("onStateChange", state))

        // Inside the nested run blocks, visibility, text, setTextColor, background and
        // setOnClickListener resolve to this TextView. getString, getColor and getDrawable come
        // from component's resources.
        statusView?.run {
            when (state) {
                // Only hides the view; the click listener from the previous state stays attached.
                MicBtnState.GONE -> {
                    visibility = View.GONE
                }
                MicBtnState.JOIN_WAIT -> {
                    component?.resources?.run {
                        visibility = View.VISIBLE
                        text = getString(R.string.channel_voice_join_wait_list)
                        setTextColor(getColor(R.color.color_3456de))
                        background = getDrawable(R.drawable.shape_channel_stroke_btn_20dp)
                    } ?: return
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-7\$lambda-6", this@WaitListPresenter, it))
                        operationPresenter?.upMic()
                    }
                }
                MicBtnState.CANCEL_WAIT -> {
                    component?.resources?.run {
                        visibility = View.VISIBLE
                        // Literal text rather than a string resource, unlike the other states.
                        text = "取消候场"
                        setTextColor(getColor(R.color.color_3456de))
                        background = getDrawable(R.drawable.shape_channel_stroke_btn_20dp)
                    } ?: return
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-5\$lambda-4", this@WaitListPresenter, it))
                        operationPresenter?.cancelWait()
                    }
                }
                MicBtnState.DOWN_MIC -> {
                    // There is no early return here. If component or its resources is null, the
                    // styling is skipped but the click listener below is still replaced.
                    component?.run {
                        resources?.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.channel_voice_down_mic)
                            setTextColor(getColor(R.color.color_badf34))
                            background = getDrawable(R.drawable.shape_border_gray_20dp)
                        }
                    }
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-3", this@WaitListPresenter, it))
                        operationPresenter?.downMic()
                    }
                }
                MicBtnState.NO_LOGIN -> {
                    component?.run {
                        resources?.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.channel_voice_not_login)
                            setTextColor(getColor(R.color.color_badf34))
                            background = getDrawable(R.drawable.shape_border_gray_20dp)
                        }
                    }
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-1", this@WaitListPresenter, it))
                        // Uses component directly instead of operationPresenter, so this state
                        // acts even when no operation presenter was set.
                        component?.dismissAllowingStateLoss()
                    }
                }
                MicBtnState.REQ_UP_MIC -> {
                    component?.run {
                        resources?.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.channel_voice_req_up_mic)
                            setTextColor(getColor(R.color.color_3264f5))
                            background = getDrawable(R.drawable.shape_channel_blue_bg_20dp)
                        }
                    }
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-11", this@WaitListPresenter, it))
                        operationPresenter?.upMic()
                    }
                }
                MicBtnState.UP_MIC -> {
                    // The elvis after this block sees the result of the inner resources?.run. It
                    // therefore returns early when either component or its resources is null, as
                    // in JOIN_WAIT.
                    component?.run {
                        resources?.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.channel_voice_up_mic)
                            setTextColor(getColor(R.color.color_3456de))
                            background = getDrawable(R.drawable.shape_channel_stroke_btn_20dp)

                        }
                    } ?: return
                    setOnClickListener {
                        LogInjectManager.info("Inject_IWaitListPresenter",
                            arrayOf("onStateChange\$lambda-9\$lambda-8", this@WaitListPresenter, it))
                        operationPresenter?.upMic()
                    }
                }
            }
        }


    }

    /**
     * Can be called before or after onStateChange, because listeners look the presenter up on each
     * click.
     */
    fun setOperationPresenter(presenter : OperationPresenter){
        LogInjectManager.info("Inject_IWaitListPresenter", arrayOf("setOperationPresenter", presenter))
        this.operationPresenter = presenter
    }
    /**
     * clear all resources
     */
    override fun release() {
        LogInjectManager.info("Inject_IWaitListPresenter", arrayOf("release"))
        // Base cleanup runs before the references are cleared.
        super.release()
        statusView = null
        operationPresenter = null
    }
}
