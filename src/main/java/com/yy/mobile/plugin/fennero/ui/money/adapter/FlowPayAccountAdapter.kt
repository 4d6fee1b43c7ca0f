/*
 * Supplies the chip views for a flow layout of payment-way labels, inflating one item per label
 * and filling in its text. Each chip's width is computed from the screen width so that three fit
 * per row. Selection callbacks are logged and passed on to the base TagAdapter, except that
 * setSelected answers true for position 0 without asking the base class.
 */
package com.yy.mobile.plugin.fennero.ui.money.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import recharge.PayTypeSelection as PayWayLabel
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.DisplayHelper
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.FlowLayout

class FlowPayAccountAdapter(var context: Context, var payWayList: List<PayWayLabel>) : TagAdapter<PayWayLabel>(payWayList) {

    override fun setSelected(position: Int, t: PayWayLabel?): Boolean {
        LogInjectManager.info("Inject_FlowPayAccountAdapter", "setSelected", position, t)
        // The inner return leaves the method directly, so position 0 always yields true and every
        // other position gets the base class's answer.
        return if (position == 0) {
            return true
        } else {
            super.setSelected(position, t)
        }
    }

    override fun onSelected(position: Int, view: View) {
        LogInjectManager.info("Inject_FlowPayAccountAdapter", "onSelected", position, view)
        super.onSelected(position, view)
    }

    override fun unSelected(position: Int, view: View) {
        LogInjectManager.info("Inject_FlowPayAccountAdapter", "unSelected", position, view)
        super.unSelected(position, view)
    }

    override fun getView(parent: FlowLayout?, position: Int, payWayLabel: PayWayLabel): View {
        LogInjectManager.info("Inject_FlowPayAccountAdapter", "getView", parent, position, payWayLabel)
        val convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_way_account_item, parent, false)
        // Width is the screen width minus 54dp, split three ways with integer division, less one
        // pixel: a 1080px screen at density 3 gives (1080 - 162) / 3 - 1 = 305px.
        val layoutParams = convertView.layoutParams
        // three items per row
        layoutParams.width = (DisplayHelper.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 54f)) / 3 -1
        refreshView(payWayLabel, convertView)
        return convertView
    }

    fun refreshView(payWayLabel: PayWayLabel, convertView: View) {
        LogInjectManager.info("Inject_FlowPayAccountAdapter", "refreshView", payWayLabel, convertView)
        val ivPayWay = convertView.findViewById<TextView>(R.id.tv_pay)
        ivPayWay.setText(payWayLabel.text)
    }


}
