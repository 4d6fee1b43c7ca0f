/*
 * A bottom-anchored dialog that lets the user pick one of three speak modes. Each mode row passes
 * its MobileChannelInfo.SpeakModal to the callback, if one is set, and then closes the dialog; the
 * cancel row only closes it. The window is dimmed behind and spans the full width. The cancel row
 * is raised above a virtual navigation bar when a positive bar height is reported.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.channel.MobileChannelInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.KeyboardUtils
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.StringUtils3

class MicTypeChoiceDialog : DreamerBasePopupComponent() {

    private var inputEditText: EditText? = null
    private var lanlaRoCallback: LanlaRoCallback? = null
    /**
     * Public accessor for lanlaRoCallback. Set it before the user taps a row, because with a null
     * callback the choice is dropped without notice.
     */
    var callback: LanlaRoCallback?
        get() {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("getMCallBack"))
            return lanlaRoCallback
        }
        set(value) {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("setMCallBack", value))
            lanlaRoCallback = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        // Set here so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog_Animation)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onCreateDialog", savedInstanceState))
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window

        window?.apply {
            // Dims whatever is behind the dialog at half strength; FLAG_DIM_BEHIND is what makes
            // the dim amount take effect.
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawableResource(R.color.color_trans_white)
            // Assigning attributes back pushes the changed width and height to the window.
            attributes = attributes.apply {
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setWindowAnimations(R.style.popwindow_anim_style)
            setGravity(Gravity.BOTTOM)
            // Clearing the decor view's padding lets the full-width content reach the screen
            // edges.
            decorView.setPadding(0, 0, 0, 0)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info(
            "Inject_MicTypeChoiceDialog",
            arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState)
        )
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        val view = inflater.inflate(R.layout.channel_mic_type_choice_dialog, null)
        // Kept so that onDestroyView can hide the keyboard tied to this field.
        inputEditText = view.findViewById(R.id.et_input)
        return view
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onDestroyView"))
        // The keyboard is hidden before super.onDestroyView tears down the view; this is skipped
        // when the fragment has no activity.
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity, inputEditText)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // 自由麦设置
        view.findViewById<View>(R.id.ll_free_mic).setOnClickListener {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onViewCreated\$lambda-2", this, it))
            // Reports the choice first and then closes the dialog; the two rows below follow the
            // same order.
            lanlaRoCallback?.onSpeanMode(MobileChannelInfo.SpeakModal.Free)
            dismissAllowingStateLoss()
        }
        // 主持麦设置
        view.findViewById<View>(R.id.ll_master_mic).setOnClickListener {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onViewCreated\$lambda-3", this, it))
            lanlaRoCallback?.onSpeanMode(MobileChannelInfo.SpeakModal.Chair)
            dismissAllowingStateLoss()
        }
        // 排麦麦设置
        view.findViewById<View>(R.id.ll_mic_queue_mic).setOnClickListener {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onViewCreated\$lambda-4", this, it))
            lanlaRoCallback?.onSpeanMode(MobileChannelInfo.SpeakModal.MicQueue)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            LogInjectManager.info("Inject_MicTypeChoiceDialog", arrayOf<Any?>("onViewCreated\$lambda-5", this, it))
            dismissAllowingStateLoss()
        }
        //适配虚拟导航栏
        activity?.also {
            // A height of zero or less means there is no bar to avoid, so the cancel row keeps its
            // layout margin.
            var sb: Int = StringUtils3.getNavigationBarHeight(it);
            if (sb > 0) {
                view?.findViewById<View>(R.id.tv_cancel)?.layoutParams?.let {
                    // The return leaves onViewCreated when the params carry no margins; since this
                    // is the last step, nothing else is skipped.
                    val marginSpec = it as? ViewGroup.MarginLayoutParams ?: return
                    marginSpec.bottomMargin = sb
                }
            }
        }
    }
}
