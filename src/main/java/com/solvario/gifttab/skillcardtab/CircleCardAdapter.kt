/*
 * Backs an endlessly scrolling strip of gift cards. Whenever it holds data it reports
 * Int.MAX_VALUE items, and it maps each adapter position back onto the real list with a modulo, so
 * the cards repeat. setGiftCardData replaces the data and addGiftCardData appends to it, but
 * neither calls a notify method, so callers must refresh the RecyclerView themselves. Each bind
 * loads the icon, name and price, routes click, long-click and touch to the single registered
 * OnCardClickListener, and redraws the corner badges. Use getRealItemCount when the true number of
 * cards is needed.
 */
package com.solvario.gifttab.skillcardtab

import app.ixridor.GalraTraApi
import ServiceLocator2.ServiceLocator

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.AngleMarkType
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

//礼物卡片adapter 可以无限滚动的礼物
class CircleCardAdapter : RecyclerView.Adapter<CircleCardCViewHolder>() {

    companion object {
        const val TAG = "CircleCardAdapter"
    }

    /**
     * Real card data. Positions from RecyclerView are virtual and must be reduced modulo this
     * list's size before indexing.
     */
    private var giftCardData = mutableListOf<GiftShowInfo<*>>()

    //按位置显示对应角落的角标图片
    private fun displayIconAngleMark(
        pos: Int,
        icon: String,
        holder: CircleCardCViewHolder
    ) {

        LogInjectManager.info(
            "Inject_CircleCardAdapter",
            arrayOf("displayIconAngleMark", pos, icon, holder)
        )
        // Positions map to corners as 1 top-left, 2 top-right, 3 bottom-right and 4 bottom-left.
        // Each case hides the other three corners, so if several marks have valid positions, only
        // the last one processed stays visible; other values change nothing.
        when (pos) {
            1 -> {
                //左上角
                handleAngleMarkView(holder, lt = true)
                ImageManager.getInstance().displayImage(icon, holder.angleLT, -1)
            }
            2 -> {
                handleAngleMarkView(holder, rt = true)
                ImageManager.getInstance().displayImage(icon, holder.angleRT, -1)
            }
            3 -> {
                handleAngleMarkView(holder, rb = true)
                ImageManager.getInstance().displayImage(icon, holder.angleRB, -1)
            }
            4 -> {
                handleAngleMarkView(holder, lb = true)
                ImageManager.getInstance().displayImage(icon, holder.angleLB, -1)
            }
            else -> {

            }
        }
    }

    private fun displayAngleMarks(
        info: GiftShowInfo<*>,
        holder: CircleCardCViewHolder
    ) {
        LogInjectManager.info(
            "Inject_CircleCardAdapter",
            arrayOf("displayJiaobiao", info, holder)
        )
        // Hides all four badges first, so a recycled holder never keeps badges from the card it
        // showed before.
        handleAngleMarkView(holder)
        info.angleMarkInfo?.forEach {
            // Only marks of type Url that have a non-null icon are drawn; every other mark is
            // skipped.
            if (it.type == AngleMarkType.Url) {
                Logger.debug(TAG, "icon=${it.icon}")
                val icon = it.icon
                if (icon != null) {
                    displayIconAngleMark(it.pos, icon, holder)
                }
            }
        }
    }

    /**
     * Every flag defaults to false, so calling this with no flags hides all four corners, and
     * passing one flag as true shows just that corner.
     */
    private fun handleAngleMarkView(

        holder: CircleCardCViewHolder,
        lt: Boolean = false, rt: Boolean = false, rb: Boolean = false, lb: Boolean = false,
    ) {
        LogInjectManager.info(
            "Inject_CircleCardAdapter",
            arrayOf("handleAngleMarkView", holder, lt, rt, rb, lb)
        )
        holder.angleLT.visibility = if (lt) View.VISIBLE else View.GONE
        holder.angleRT.visibility = if (rt) View.VISIBLE else View.GONE
        holder.angleRB.visibility = if (rb) View.VISIBLE else View.GONE
        holder.angleLB.visibility = if (lb) View.VISIBLE else View.GONE
    }

    /**
     * 添加礼物卡数据
     */
    fun addGiftCardData(data: List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("addGiftCardData", data))
        // Null or empty input is ignored and the existing cards are kept.
        if (data.isNullOrEmpty()) {
            return
        }
        giftCardData.addAll(data)
    }

    /**
     * 获取礼物卡数据
     */
    fun getGiftCardData(): MutableList<GiftShowInfo<*>> {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("getGiftCardData"))
        // Returns the live list, not a copy, so changes made by the caller change what the adapter
        // binds.
        return giftCardData
    }

    /**
     * 获取真实的item大小
     */
    fun getRealItemCount(): Int {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("getRealItemCount"))
        return giftCardData.size
    }

    /**
     * 礼物卡绑定UI逻辑
     */
    private fun bindGiftCard(holder: CircleCardCViewHolder, position: Int) {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onBindViewHolder", holder, position))
        // For example, with 3 cards, virtual position 7 maps to index 1. The size is never zero
        // here because getItemCount reports 0 for an empty list, so no bind happens then.
        val mod = giftCardData.size
        val itemData = giftCardData[position % mod]
        ImageManager.getInstance().displayImage(itemData.icon, holder.icon, R.drawable.tab_icon_gift_card_default)
        holder.cardName.text = itemData.name

        val api =  ServiceLocator.get(GalraTraApi::class.java)

        // With the flag on, the price is divided by 1000 and shown to one decimal, so 2500 becomes
        // "2.5Y币". With the flag off, or when the service is missing, the raw number is shown.
        if (api?.isShowYBAmountInQuadeLio() == true) {
            holder.sellMoney.text = String.format("%.1fY币", itemData.priceLong / 1000f)
        } else {
            holder.sellMoney.text = itemData.priceLong.toString()
        }

        // Listeners receive the virtual position, not the list index, so they must take it modulo
        // getRealItemCount or read the item from the view's tag.
        holder.itemView.setOnClickListener {
            LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onBindViewHolder\$lambda-0", this, position, it))
            cardClickListener?.onClick(it, position)
        }
        holder.itemView.setOnLongClickListener {
            LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onBindViewHolder\$lambda-1", this, position, it))
            cardClickListener?.onLongClick(it, position)
            // Returning true consumes the long press, so no click fires after it.
            true
        }
        holder.itemView.setOnTouchListener { v, event ->
            LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onBindViewHolder\$lambda-2", this, v, event))
            cardClickListener?.onTouch(v, event)
            // Returning false lets the touch continue on to the click and long-click handling.
            false
        }
        // The tag holds the real data item so that listeners can read it straight from the view.
        holder.itemView.tag = giftCardData[position % giftCardData.size]
        displayAngleMarks(itemData, holder)
    }

    private fun createGiftCardViewHolder(parent: ViewGroup, viewType: Int): CircleCardCViewHolder {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onCreateViewHolder", parent, viewType))
        return CircleCardCViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tab_gift_card_view_holder, parent, false)
        )
    }

    /**
     * 礼物卡设置数据
     */
    fun setGiftCardData(data: List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("setGiftCardData", data))
        // Null or empty input leaves the old cards in place instead of clearing them.
        if (data.isNullOrEmpty()) {
            return
        }
        giftCardData.clear()
        giftCardData.addAll(data)
    }

    override fun getItemCount(): Int {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("getItemCount"))
        // Int.MAX_VALUE makes the list effectively endless; an empty list reports 0, which keeps
        // bindGiftCard from dividing by zero.
        return if (giftCardData.isNotEmpty()) Int.MAX_VALUE else 0
    }

    override fun onBindViewHolder(holder: CircleCardCViewHolder, position: Int) {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onBindViewHolder", holder, position))
        bindGiftCard(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleCardCViewHolder {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("onCreateViewHolder", parent, viewType))
        return createGiftCardViewHolder(parent, viewType)
    }

    /**
     * Holds only one listener at a time; setting null removes it.
     */
    private var cardClickListener: OnCardClickListener? = null

    fun setOnCardClickListener(listener: OnCardClickListener?) {
        LogInjectManager.info("Inject_CircleCardAdapter", arrayOf("setOnCardClickListener", listener))
        cardClickListener = listener
    }

    interface OnCardClickListener {
        fun onClick(view: View, pos: Int)
        fun onLongClick(view: View, pos: Int)
        fun onTouch(view: View, event: MotionEvent)
    }
}
