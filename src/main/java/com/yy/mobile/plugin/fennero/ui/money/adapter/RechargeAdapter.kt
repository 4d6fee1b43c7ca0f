/*
 * Builds the cells of a three-column flow layout of recharge amount choices. Each cell shows
 * either an amount and price or an "other amount" placeholder, plus a gift badge while an event is
 * active. Selections are passed to a listener. The last fixed-amount cell picked is remembered so
 * it can be clicked again. The final cell returns to the placeholder when it is deselected.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.money.item.InfoListItem
import com.yy.mobile.plugin.fennero.ui.money.manager.RechargeManager
import com.yy.mobile.plugin.fennero.ui.money.utils.RechargeUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import recharge.PayLabel

/**
 * The adapter owns the amount list and edits entries in place; presenter may be null, and then no
 * badge is shown.
 */
class RechargeAdapter(
    var context: Context,
    var presenter: RechargeManager?,
    var showHideActDescListener: ShowHideActDescListener,
    amountList: List<PayLabel>,
    var currencyType: Int,
    var currencyTypeIconId: Int,
) : TagAdapter<PayLabel>(amountList) {

    companion object {
        private const val TAG = "RechargeAmountAdapter"
    }

    /**
     * The most recently selected cell that is not the last one, or null until such a selection
     * happens.
     */
    var mLastSelected: View? = null

    override fun getView(parent: FlowLayout, position: Int, payLabel: PayLabel): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pay_amount_item, parent, false)
        // Three cells plus 48dp fill the screen width; for example, a 1080px screen at density 3
        // gives (1080 - 144) / 3 = 312px per cell.
        view.layoutParams.width = (DisplayHelper.getScreenInfo().getWidth() -
                DensityUtil.dipToPx(context, 48f)) / 3
        val lp: ViewGroup.LayoutParams = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            // Only the third column (position % 3 == 2) gets no right gap.
            lp.rightMargin = if (position % 3 != 2) DensityUtil.dipToPx(context, 9f) else 0
            // line is the index of the last row; with 7 items it is 2, so positions 0–5 get a
            // bottom gap and position 6 does not.
            val line: Int = (count - 1) / 3
            lp.bottomMargin = if (position < line * 3) DensityUtil.dipToPx(context, 9f) else 0
        }
        refreshView(payLabel, view)
        return view
    }


    fun refreshView(payLabel: PayLabel, view: View) {
        val layoutMoney = view.findViewById<View>(R.id.layout_money)
        val tvYb = view.findViewById<TextView>(R.id.tv_yb)
        val tvMoney: TextView = view.findViewById<TextView>(R.id.tv_money)
        val tvOther: TextView = view.findViewById<TextView>(R.id.tv_other)
        val currencyTypeIcon = view.findViewById<ImageView>(R.id.iv_currency_type)
        val sendIcon = view.findViewById<ImageView>(R.id.send_icon)
        currencyTypeIcon.setImageDrawable(context.getDrawable(currencyTypeIconId))
        if (payLabel.otherMoney) {
            layoutMoney.visibility = View.GONE
            tvMoney.visibility = View.GONE
            tvOther.visibility = View.VISIBLE
        } else {
            layoutMoney.visibility = View.VISIBLE
            tvMoney.visibility = View.VISIBLE
            tvOther.visibility = View.GONE
            tvYb.text = payLabel.getRechargeAmountText()
            tvMoney.text = payLabel.getMoneyText()
        }
        var isActTime = false
        // The badge is only worked out for currency type 1; any other type leaves isActTime false.
        if (currencyType == 1) {
            val productInfo: ChargeCurrencyInfo? = payLabel.productInfo
            if (productInfo != null) {
                val cid: Int = productInfo.cid
                if (presenter != null) {
                    // Looks up event info by the product's cid and checks it against the
                    // presenter's service time.
                    val info: InfoListItem? = presenter!!.queryInfoByCid(cid)
                    if (info != null) {
                        isActTime = RechargeUtils.isInActTime(
                            info,
                            presenter!!.mServiceTime
                        )
                    }
                }
            }
        }
        if (isActTime) {
            sendIcon.visibility = View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            sendIcon.visibility = View.INVISIBLE
        }
    }

    fun restoreLastSelect() {
        // Clicks the remembered cell's parent; nothing happens if no cell is remembered or its
        // parent is not a View.
        if (mLastSelected?.getParent() is View) {
            (mLastSelected?.getParent() as View).performClick()
        }
    }

    override fun setSelected(position: Int, amount: PayLabel?): Boolean {
        // Position 0 is always reported as selected; every other position uses the base decision.
        return if (position == 0) {
            true
        } else super.setSelected(position, amount)
    }

    override fun onSelected(position: Int, view: View) {
        super.onSelected(position, view)
        // The last cell is not remembered, so restoreLastSelect always returns to a fixed amount.
        if (position != (count - 1)){
            mLastSelected = view
        }
        selectedPosition = position
        Logger.info(TAG, "onSelected position=$position")
        showHideActDescListener.showHideActDesc(position)
    }

    override fun unSelected(position: Int, view: View) {
        super.unSelected(position, view)
        // Leaving the last cell resets its label to the placeholder (money -1.0) and redraws it.
        if (position == count - 1) {
            val payLabel = getItem(position)
            if (payLabel != null) {
                payLabel.otherMoney = true
                payLabel.money = -1.0
                refreshView(payLabel, view)
            }
        }
    }


    private var selectedPosition = 0

    interface ShowHideActDescListener {
        fun showHideActDesc(position: Int)
    }
}
