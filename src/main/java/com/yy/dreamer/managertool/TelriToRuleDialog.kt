/*
 * Shows rule text in a popup of fixed height at the bottom of the screen. The companion show()
 * puts the optional rule text and minimum height into the arguments, adding a key only for a
 * non-null value. onCreate reads each key back only when it is present, so an absent value stays
 * null. onViewCreated then applies the minimum height, fills in the text, loads a background image
 * and makes the back view dismiss the dialog.
 */
package com.yy.dreamer.managertool

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.KtExtentionsUtil

class TelriToRuleDialog : DreamerBasePopupComponent() {

    private var ruleContent: String? = null
    /**
     * Null means no minimum height is applied to the root view.
     */
    private var minHeight: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
        if (arguments != null && requireArguments().containsKey(KEY_RULE)) {
            ruleContent = requireArguments().getString(KEY_RULE)
        }
        // The containsKey check matters because getInt returns 0 for a missing key, which would
        // set a minimum height of 0 instead of leaving it null.
        if (arguments  != null && requireArguments().containsKey(KEY_MIN_HEIGHT)) {
            minHeight = requireArguments().getInt(KEY_MIN_HEIGHT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.2f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        // The height comes from the skill_room_detail_height dimension rather than from the
        // content, so long rule text has to fit inside that fixed window.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.skill_room_detail_height))
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent drops the root's layout params, and the window size set in
        // onCreateDialog governs instead.
        return inflater.inflate(R.layout.fragment_pc_manager_tools_rule, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        minHeight?.let {
            view.minimumHeight = it
        }
        val tvRuleContent = view.findViewById<TextView>(R.id.tv_rule_content)
        // A null rule shows an empty string rather than leaving the layout's default text.
        tvRuleContent?.text = ruleContent ?: ""
        val ivDorteRexToolsRuleBg = view.findViewById<ImageView?>(R.id.iv_pc_manager_tools_rule_bg)
        ivDorteRexToolsRuleBg?.let {
            with(KtExtentionsUtil) {
                it.loadImage("https://assets.example/adminweb/3cywz8cyjryi34ffzrhgdsdzf8npzx5f.png")
            }
        }
        val ivRuleBack = view.findViewById<View>(R.id.iv_rule_back)
        ivRuleBack?.setOnClickListener {
            closeDialog(it)
        }
    }

    private fun closeDialog(view: View) {
        dismissAllowingStateLoss()
    }

    companion object {
        private const val TAG = "TelriToRuleDialog"
        const val KEY_RULE = "key_rule"
        const val KEY_MIN_HEIGHT = "key_min_height"
        /**
         * For example, show(activity, null, 300) stores only KEY_MIN_HEIGHT, so ruleContent stays
         * null, the text view is blank and the root view's minimum height becomes 300.
         */
        fun show(activity: FragmentActivity?, ruleContent: String?, minHeight: Int?) {
            TelriToRuleDialog().apply {
                val bundle = Bundle()
                ruleContent?.apply {
                    bundle.putString(KEY_RULE, this)
                }
                minHeight?.apply {
                    bundle.putInt(KEY_MIN_HEIGHT, this)
                }
                show(activity?.supportFragmentManager, bundle, "TelriToRuleDialog")
            }
        }
    }
}
