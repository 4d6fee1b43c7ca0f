/*
 * Feeds a FlowLayout with pay amount tiles laid out three per row, and tracks which tile the user
 * picked. getView sizes and spaces each tile, then refreshView fills it with the amount and price
 * text, the currency icon or an "other" label, and decides whether the send icon shows by asking
 * the presenter about the item's currency id. The selection callbacks remember the last picked
 * tile that is not the final one, so restoreLastSelect can click it again. They report every pick
 * to the listener and put the final tile back into its "other" state when it loses selection. The
 * setters only change fields that refreshView reads on each call, so they affect only tiles built
 * or refreshed afterwards.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import recharge.PayAmountItem
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.money.manager.RechargeManager
import com.yy.mobile.plugin.fennero.ui.money.utils.MoneyUtils
import com.yy.mobile.ui.utils.DimensionUtil
import com.yy.mobile.util.DisplayUtil
import com.yy.mobile.util.log.Logger
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class RechargeAmountAdapter(
    private var context: Context,
    private var presenter: RechargeManager?,
    private var showHideActDescListener: ShowHideActDescListener,
    amountList: List<PayAmountItem>,
    private var currencyType: Int,
    private var currencyTypeIconId: Int
) : TagAdapter<PayAmountItem>(amountList) {

    /**
     * Holds the tile of the most recent pick that is not the final position, or whatever
     * setLastSelectedView stored; it stays null until the first such pick, and restoreLastSelect
     * then does nothing.
     */
    private var lastSelectedView: View? = null
    private var selectedPosition = 0

    fun getCurrencyType(): Int {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getCurrencyType")
        )
        return currencyType
    }

    fun getCurrencyTypeIconId(): Int {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getCurrencyTypeIconId")
        )
        return currencyTypeIconId
    }

    fun getLastSelectedView(): View? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getMLastSelected")
        )
        return lastSelectedView
    }

    fun getPresenter(): RechargeManager? {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getPresenter")
        )
        return presenter
    }

    fun getShowHideActDescListener(): ShowHideActDescListener {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getShowHideActDescListener")
        )
        return showHideActDescListener
    }

    override fun getView(parent: FlowLayout, position: Int, payLabel: PayAmountItem): View {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getView", parent, position, payLabel)
        )
        // Each tile is a third of the screen width after 48dp is taken off; for example, a 1080px
        // screen at 3x density gives (1080 - 144) / 3 = 312px per tile.
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_pay_amount_item, parent, false).also { view ->
                view.layoutParams.width =
                    (DisplayUtil.getInstance().getScreenWidth() - DimensionUtil.dp2px(
                        context,
                        48f
                    )) / 3
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { margin ->
                    if (position % 3 != 2) {
                        // Columns 0 and 1 of each row get a 9dp gap to their right, while column 2
                        // (position % 3 == 2) sits flush so that three tiles fit the row.
                        margin.rightMargin = DimensionUtil.dp2px(context, 9f)
                    } else {
                        margin.rightMargin = 0
                    }
                    // (count - 1) / 3 * 3 is the index of the first tile in the last row, so only
                    // earlier rows get a 9dp bottom gap; with 7 items it is 6, giving positions
                    // 0-5 the gap, and with 6 items it is 3, so positions 3-5 get none.
                    if (position < (count - 1) / 3 * 3) {
                        margin.bottomMargin = DimensionUtil.dp2px(context, 9f)
                    } else {
                        margin.bottomMargin = 0
                    }
                }
                // Content is filled by the same routine that unSelected uses to redraw the final
                // tile.
                refreshView(payLabel, view)
            }
    }

    fun refreshView(payLabel: PayAmountItem, view: View) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("refreshView", payLabel, view)
        )
        val moneyLayout = view.findViewById<View>(R.id.layout_money)
        val tvYb = view.findViewById<TextView>(R.id.tv_yb)
        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        val tvOther = view.findViewById<TextView>(R.id.tv_other)
        val ivCurrencyType = view.findViewById<ImageView>(R.id.iv_currency_type)
        val sendIcon = view.findViewById<ImageView>(R.id.send_icon)
        // The icon id is read on every refresh, so tiles drawn before setCurrencyTypeIconId keep
        // the old icon until they are refreshed.
        ivCurrencyType.setImageDrawable(context.getDrawable(currencyTypeIconId))
        // An "other" item hides both the amount block and the price and shows only the other
        // label; the hidden text views keep whatever text they held before.
        if (payLabel.isOther()) {
            moneyLayout.visibility = View.GONE
            tvMoney.visibility = View.GONE
            tvOther.visibility = View.VISIBLE
        } else {
            moneyLayout.visibility = View.VISIBLE
            tvMoney.visibility = View.VISIBLE
            tvOther.visibility = View.GONE
            tvYb.text = payLabel.getAmountText()
            tvMoney.text = payLabel.getPriceText()
        }
        // currencyType 为 1 且命中配置时才显示 send_icon
        val showSendIcon = if (currencyType == 1) {
            // Any missing link (no currency info, no presenter, or no match for the cid) falls
            // through to false.
            payLabel.getCurrencyInfo()?.let { info ->
                presenter?.queryInfoByCid(info.cid)?.let { item ->
                    MoneyUtils.isShowSendIcon(item, null)
                }
            } ?: false
        } else {
            false
        }
        if (showSendIcon) {
            sendIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so tiles with and without the
            // icon lay out alike.
            sendIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Clicks the parent of the remembered tile, so the reselection goes through the flow layout's
     * own click handling, just as a user tap would.
     */
    fun restoreLastSelect() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("restoreLastSelect")
        )
        (lastSelectedView?.parent as? View)?.performClick()
    }

    fun setContext(context: Context) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setContext", context)
        )
        // Later inflation and drawable lookups use the new context; tiles that are already built
        // are not rebuilt.
        this.context = context
    }

    fun setCurrencyType(currencyType: Int) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setCurrencyType", currencyType)
        )
        // refreshView reads this on each call, so the rule that only type 1 can show the send icon
        // applies to tiles refreshed after this change.
        this.currencyType = currencyType
    }

    fun setCurrencyTypeIconId(currencyTypeIconId: Int) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setCurrencyTypeIconId", currencyTypeIconId)
        )
        this.currencyTypeIconId = currencyTypeIconId
    }

    fun setLastSelectedView(lastSelectedView: View?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setMLastSelected", lastSelectedView)
        )
        this.lastSelectedView = lastSelectedView
    }

    fun setPresenter(presenter: RechargeManager?) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setPresenter", presenter)
        )
        this.presenter = presenter
    }

    override fun setSelected(position: Int, unique: PayAmountItem?): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setSelected", position, unique)
        )
        // Position 0 answers true without consulting the base adapter, so the first amount counts
        // as selected; every other position uses the base rule.
        return if (position == 0) {
            true
        } else {
            super.setSelected(position, unique)
        }
    }

    fun setShowHideActDescListener(showHideActDescListener: ShowHideActDescListener) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("setShowHideActDescListener", showHideActDescListener)
        )
        this.showHideActDescListener = showHideActDescListener
    }

    interface ShowHideActDescListener {
        fun showHideActDesc(position: Int)
    }


    override fun onSelected(position: Int, view: View) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("onSelected", position, view)
        )
        super.onSelected(position, view)
        // The final position is never remembered, so restoreLastSelect cannot return to it;
        // unSelected resets that tile to its "other" state instead.
        if (position != count - 1) {
            lastSelectedView = view
        }
        selectedPosition = position
        Logger.info(TAG, "onSelected position=${position}")
        // The listener is told about every pick, the final position included.
        showHideActDescListener.showHideActDesc(position)
    }

    override fun unSelected(position: Int, view: View) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("unSelected", position, view)
        )
        super.unSelected(position, view)
        // When the final tile is left, its item is marked as other with a price of -1.0 and then
        // redrawn, which changes the shared item object and not just the view.
        if (position == count - 1) {
            val payLabel = getItem(position)
            payLabel?.also {
                it.setOther(true)
                it.setPrice(-1.0)
                refreshView(it, view)
            }
        }
    }

    companion object {
        private const val TAG = "RechargeAmountAdapter"
    }

    /**
     * Returns the same context that getView and refreshView use for inflation and drawables.
     */
    fun getContext(): Context {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
            "Inject_RechargeAmountAdapter",
            arrayOf("getContext")
        )
        return context
    }

}
