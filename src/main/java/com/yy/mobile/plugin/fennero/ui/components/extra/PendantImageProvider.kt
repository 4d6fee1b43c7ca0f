/*
 * Supplies full-size ImageViews for pendant items and loads each one's picture in either scaled or
 * normal form. createView keeps every created view and its item in two lists at matching indexes.
 * bindView loads the URL that the current mode picks, and notifySizesChanged reloads every kept
 * view when the mode switches. recycleAll empties both lists, so afterwards they track only views
 * made since.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPluginBannerLoadedSampling
import com.yy.mobile.pendantview.provider.PendantViewProvider
import com.yy.peiwan.util.ImageLoader

import test.dreamer.mobile.pendantview.PendantItem

open class PendantImageProvider(
    context: Context,
    needLoadImmediately: Boolean = true,
    isScaledType: Boolean = false
) : PendantViewProvider<ImageView>(context, needLoadImmediately) {

    /**
     * Starts from the constructor flag and is replaced by every notifySizesChanged call, so later
     * binds use the last mode chosen.
     */
    private var scaledType = isScaledType

    /**
     * Index i of views belongs to index i of items; both grow only in createView and clear only in
     * recycleAll.
     */
    private val views = mutableListOf<ImageView>()
    private val items = mutableListOf<PendantItem>()

    override fun createView(container: ViewGroup, pendantItem: PendantItem): ImageView {
        LogInjectManager.info("Inject_PendantViewProvider", arrayOf<Any?>("createView", container, pendantItem))
        val view = ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        views.add(view)
        items.add(pendantItem)
        return view
    }

    fun notifySizesChanged(isScaledType: Boolean) {
        LogInjectManager.info("Inject_PendantViewProvider", arrayOf<Any?>("notifySizesChanged", isScaledType))
        views.forEachIndexed { index, view ->
            val item = items[index]
            val url = if (isScaledType) {
                item.getScaledUrl()
            } else {
                item.getNormalUrl()
            }
            ImageLoader.loadImage(view, url)
        }
        // Stored after the reload loop, so views bound afterwards pick the same kind of URL.
        scaledType = isScaledType
    }

    override fun bindView(position: Int, view: ImageView, pendantItem: PendantItem) {
        LogInjectManager.info("Inject_PendantViewProvider", arrayOf<Any?>("onViewShown", position, view, pendantItem))
        val url = if (scaledType) {
            pendantItem.getScaledUrl()
        } else {
            pendantItem.getNormalUrl()
        }
        ImageLoader.loadImage(view, url)
        StatisticMonitorService.get(RoomPluginBannerLoadedSampling::class.java).addEvent("event3")
    }

    override fun recycleAll() {
        LogInjectManager.info("Inject_PendantViewProvider", arrayOf<Any?>("recycleAll"))
        super.recycleAll()
        views.clear()
        items.clear()
    }
}
