/*
 * Shows a wheel picker of payment modes anchored to the bottom of the screen and reports the mode
 * chosen. newInstance packs the list and starting index into arguments. onCreateDialog builds the
 * dialog and calls initView, which reads those arguments back, fills the wheel through ItemAdapter
 * and wires the confirm button. Confirming passes the wheel's current item to the listener set by
 * setChangeListener and then dismisses. onResume stretches the window to full width at the bottom.
 */
package com.yy.mobile.plugin.fennero.ui.money.paywaysetting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean
import com.yy.dreamer.pickerview.adapters.ArrayWheelAdapter
import com.yy.dreamer.pickerview.wheel.WheelView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.FixLeakDialogFragment
import com.yy.mobile.util.log.Logger

class PayWayDialog : FixLeakDialogFragment() {
    /**
     * Held only in memory and not in arguments, so after the fragment is recreated it is null and
     * a confirmed choice is dropped without a call.
     */
    private var listener: PayWayListener? = null

    private var wheelView: WheelView? = null
    private var confirmButton: Button? = null

    private var adapter: ItemAdapter? = null

    /**
     * 监听
     */
    interface PayWayListener {
        fun onPayWay(bean: QueryPreferredRespBean.ModeInfoBean?)
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setChangeListener(listener: PayWayListener): PayWayDialog {
        LogInjectManager.info("Inject_PayWayDialog", arrayOf("addChangeListener", listener))
        this.listener = listener
        return this
    }

    fun initView(): View {
        LogInjectManager.info("Inject_PayWayDialog", arrayOf("initView"))
        val flater = LayoutInflater.from(context)
        val view = flater.inflate(R.layout.channel_layout_payway_pick_layout, null)
        wheelView = view.findViewById(R.id.wheel)
        confirmButton = view.findViewById(R.id.channel_pay_way_button)

        // Requires arguments holding "items", as newInstance sets them; otherwise this cast
        // throws. Each element is then cast to ModeInfoBean.
        val items = (arguments?.getParcelableArray("items") as Array<*>)
                .map { it as QueryPreferredRespBean.ModeInfoBean }.toTypedArray()
        // Falls back to index 0 when no index was stored.
        val currentItem = arguments?.getInt("currentIndex", 0) ?: 0

        adapter = ItemAdapter(context, items)
        adapter?.config?.textSize = 18
        adapter?.config?.lineAlpha = resources.getColor(R.color.channel_line_color)
        wheelView?.apply {
            setViewAdapter(adapter)
            setCurrentItem(currentItem)
            setOnValueChangedListener { wheel, oldValue, newValue ->
                Logger.info(TAG, "oldValue :" + oldValue + " , newValue:" + newValue)
            }
        }

        confirmButton?.setOnClickListener {
            // With an empty list there is nothing to pick, so the tap is ignored and the dialog
            // stays open.
            if (adapter?.items?.isEmpty() == true) return@setOnClickListener
            wheelView?.apply {
                // currentItem is the wheel's selected index. For example, with items [A, B, C] and
                // the wheel on index 2, C is reported.
                listener?.onPayWay(adapter?.items?.get(this.currentItem))
            }
            dismiss()
        }
        return view
    }

    class ItemAdapter(context: Context?, items: Array<QueryPreferredRespBean.ModeInfoBean>) :
            ArrayWheelAdapter<QueryPreferredRespBean.ModeInfoBean?>(context, items) {
        override fun getItemText(index: Int): CharSequence {
            LogInjectManager.info("Inject_PayWayDialog\$ItemAdapter", arrayOf("getItemText", index))
            // Both the item and its desc must be non-null, because a null desc throws here while
            // the wheel draws.
            return items[index]!!.desc!!
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogInjectManager.info("Inject_PayWayDialog", arrayOf("onCreateDialog", savedInstanceState))
        val dialog = Dialog(requireActivity(), R.style.ChnAlertDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.window?.setDimAmount(0.6f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(R.style.MyAnimatio_Fade)
        dialog.setCanceledOnTouchOutside(true)
        // The layout is inflated here, when the dialog is created, so the views and the listener
        // wiring exist once per dialog.
        dialog.setContentView(initView())
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_PayWayDialog", arrayOf("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        //让键盘始终隐藏
        activity!!.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onResume() {
        LogInjectManager.info("Inject_PayWayDialog", arrayOf("onResume"))
        super.onResume()
        val window = requireDialog().window
        // This is applied on every resume: full width, height fitted to the content, gravity at
        // the bottom.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

    }

    companion object {
        private const val TAG = "PayWayDialog"

        /**
         * The list is turned into an array because the bundle stores a Parcelable array.
         * currentIndex is passed through to the wheel unchanged, so it should fall within the
         * list.
         */
        fun newInstance(it: List<QueryPreferredRespBean.ModeInfoBean>, currentIndex: Int): PayWayDialog {
            LogInjectManager.info("Inject_PayWayDialog\$Companion", arrayOf("newInstance", it, currentIndex))
            val dialog = PayWayDialog()
            val bundle = Bundle()
            bundle.putParcelableArray("items", it.toTypedArray())
            bundle.putInt("currentIndex", currentIndex)
            dialog.arguments = bundle
            return dialog
        }
    }
}
