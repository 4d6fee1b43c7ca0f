/*
 * Builds the selectable payment-method tiles for a flow layout, each showing an icon, a name, an
 * optional balance line and an optional tag image. getView inflates a tile, sizes it to a third of
 * the usable width and records its selection background in bg under its position, then refreshView
 * fills in the data. onSelected walks bg and repaints every recorded background, painting the
 * selected tile's as selected and all the others as unselected. Only tiles already built by
 * getView are repainted, and building a tile again for the same position replaces its stored
 * background.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import recharge.PayItem as PayWayItem
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.DisplayHelper
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.yy.mobile.util.StringUtils2

class FlowPayWayAdapter : TagAdapter<PayWayItem> {

    var payWayList: List<PayWayItem>
    var context: Context
    // selection background view of each item, keyed by position
    var bg = HashMap<Int, View>()

    constructor(context: Context, payWayList: List<PayWayItem>) : super(payWayList) {
        this.context = context
        this.payWayList = payWayList

    }

    override fun setSelected(position: Int, t: PayWayItem?): Boolean {
        LogInjectManager.info("Inject_FlowPayWayAdapter", "setSelected", position, t)
        // Position 0 returns true straight from the inner return; other positions defer to the
        // base class.
        return if (position == 0) {
            return true
        } else {
            super.setSelected(position, t)
        }
    }

    override fun onSelected(position: Int, view: View) {
        LogInjectManager.info("Inject_FlowPayWayAdapter", "onSelected", position, view)
        super.onSelected(position, view)
        // This runs after the base handling. unSelected leaves backgrounds alone, so a tile's
        // selected background is only cleared by the next onSelected call.
        for (item in bg) {
            if (position == item.key) {
                item.value.setBackgroundResource(R.drawable.sel_wallet_selected)
            } else {
                item.value.setBackgroundResource(R.drawable.sel_wallet_unselected)
            }
        }
    }

    override fun unSelected(position: Int, view: View) {
        LogInjectManager.info("Inject_FlowPayWayAdapter", "unSelected", position, view)
        super.unSelected(position, view)
    }

    override fun getView(parent: FlowLayout?, position: Int, payWayLabel: PayWayItem): View {
        LogInjectManager.info("Inject_FlowPayWayAdapter", "getView", parent, position, payWayLabel)
        val convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_way_item, parent, false)
        // The sizing matches the account chips, (screen width - 54dp) / 3 - 1 px, for example
        // (1080 - 162) / 3 - 1 = 305 on a 1080px screen at density 3.
        val layoutParams = convertView.layoutParams
        // three items per row
        layoutParams.width = (DisplayHelper.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 54f)) / 3 -1
        bg[position] = convertView.findViewById<View>(R.id.ly_select)
        refreshView(payWayLabel, convertView)
        return convertView
    }

    fun refreshView(payWayLabel: PayWayItem, convertView: View) {
        LogInjectManager.info("Inject_FlowPayWayAdapter", "refreshView", payWayLabel, convertView)
        val ivPayWay = convertView.findViewById<ImageView>(R.id.iv_pay)
        val tvPayWayName = convertView.findViewById<TextView>(R.id.tv_pay)
        val wealthTV = convertView.findViewById<TextView>(R.id.tv_balance)
        val tagIconIV = convertView.findViewById<ImageView>(R.id.iv_pay_way_tag_icon)
        ivPayWay.setImageResource(payWayLabel.icon)

        tvPayWayName.text = payWayLabel.text


        // The balance line is hidden with GONE rather than INVISIBLE, so it takes no space. When
        // shown, it is a fixed prefix followed by the balance formatted by PriceUtils.
        if (payWayLabel.showBalance) {
            wealthTV.visibility = View.VISIBLE
            wealthTV.text = "\u4f59\u989d:${PriceUtils.format(payWayLabel.balance)}"
        } else {
            wealthTV.visibility = View.GONE
        }
        // The tag image is shown only for a non-empty URL; otherwise the view is GONE.
        if (!StringUtils2.isEmpty(payWayLabel.tagIconUrl)) {
            ImageManager.instance().loadUrl(payWayLabel.tagIconUrl, tagIconIV, -1)
            tagIconIV.visibility = View.VISIBLE
        } else {
            tagIconIV.visibility = View.GONE
        }


    }


}
