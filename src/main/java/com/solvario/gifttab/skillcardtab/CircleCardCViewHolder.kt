/*
 * Holds the views of one gift card: icon, name, price and four corner badge images, each looked up
 * once by id when the holder is built. Every property is a var whose getter and setter log the
 * access through LogInjectManager before returning or storing the field. The adapter reads these
 * views on every bind, so each read also writes a log entry.
 */
package com.solvario.gifttab.skillcardtab

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R

class CircleCardCViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The lookup runs in the constructor. The non-null cast throws if the inflated layout lacks
     * this id or the view is not an ImageView.
     */
    var icon = itemView.findViewById(R.id.item_img) as ImageView
        get() {
            // The log labels use their own names, such as "getIv" and "getJiaobiaoLT", rather than
            // the property names, so search the logs by these strings.
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getIv"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setIv", value))
            field = value
        }

    var cardName = itemView.findViewById(R.id.tv_card_name) as TextView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getTvCardName"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setTvCardName", value))
            field = value
        }

    var sellMoney = itemView.findViewById(R.id.tv_sell_money) as TextView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getTvSellMoney"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setTvSellMoney", value))
            field = value
        }

    /**
     * The four badge views are named by corner: LT top-left, LB bottom-left, RB bottom-right and
     * RT top-right. The adapter shows at most one of them per mark and hides the rest.
     */
    var angleLT = itemView.findViewById(R.id.iv_lt_angel) as ImageView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getJiaobiaoLT"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setJiaobiaoLT", value))
            field = value
        }

    var angleLB = itemView.findViewById(R.id.iv_lb_angel) as ImageView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getJiaobiaoLB"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setJiaobiaoLB", value))
            field = value
        }

    var angleRB = itemView.findViewById(R.id.iv_rb_angel) as ImageView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getJiaobiaoRB"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setJiaobiaoRB", value))
            field = value
        }

    var angleRT = itemView.findViewById(R.id.iv_rt_angel) as ImageView
        get() {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("getJiaobiaoRT"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CircleCardCViewHolder", arrayOf("setJiaobiaoRT", value))
            field = value
        }
}
