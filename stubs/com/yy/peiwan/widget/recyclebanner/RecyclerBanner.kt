// Stand-in for the host app's banner (com.yy.peiwan.widget.recyclebanner.RecyclerBanner): pages through banner pictures
// (automatically when auto play is on) and tells the listener which banner was tapped.
package com.yy.peiwan.widget.recyclebanner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.widget.SlideBanner

class RecyclerBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface OnItemClickListener {
        fun onItemClick(position: Int, item: SlideBanner.BannerItem)
    }

    private val list = RecyclerView(context)
    private var items: List<SlideBanner.BannerItem> = emptyList()
    private var listener: OnItemClickListener? = null
    private var interval = 3000L
    private var autoPlaying = false
    private var radius = 0f
    private val next = object : Runnable {
        override fun run() {
            if (!autoPlaying || items.size < 2) return
            val lm = list.layoutManager as LinearLayoutManager
            list.smoothScrollToPosition((lm.findFirstVisibleItemPosition() + 1) % items.size)
            postDelayed(this, interval)
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(list)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(parent.width, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                KtExtentionsUtil.loadImage(holder.itemView as ImageView, item.cover)
                holder.itemView.setOnClickListener { listener?.onItemClick(position, item) }
            }

            override fun getItemCount(): Int = items.size
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setData(items: List<SlideBanner.BannerItem>, listener: OnItemClickListener?) {
        this.items = ArrayList(items)
        this.listener = listener
        list.adapter?.notifyDataSetChanged()
    }

    fun setBannerData(items: List<SlideBanner.BannerItem>, listener: OnItemClickListener?) = setData(items, listener)

    fun setIndicatorInterval(ms: Long) {
        interval = ms
    }

    fun setAutoPlaying(playing: Boolean) {
        autoPlaying = playing
        removeCallbacks(next)
        if (playing) postDelayed(next, interval)
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        clipToOutline = radius > 0
        outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(view: android.view.View, outline: android.graphics.Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, this@RecyclerBanner.radius)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }
}
