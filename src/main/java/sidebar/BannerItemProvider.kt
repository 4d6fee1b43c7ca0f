/*
 * Binds the banner row of a multi-type sidebar list, which the adapter routes here when an item's
 * view type equals ItemType.BannerType. convert copies each entry of a BannerItemEntity into a
 * SlideBanner.BannerItem, mapping imageUrl to cover and jumpPosition to bannerLink, and hands the
 * list to a RecyclerBanner. The row is hidden when the item is not a BannerItemEntity or yields no
 * entries. A tap reports an event with the banner id, closes the sidebar and then opens the banner
 * link.
 */
package sidebar

import android.view.View
import adapter.items.BannerItemEntity
import adapter.items.ItemType
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.widget.SlideBanner
import com.yy.peiwan.widget.recyclebanner.RecyclerBanner
import helper.ActivityHelper
import ServiceLocator2.ServiceLocator

class BannerItemProvider : BaseItemProvider<MultiItemEntity>() {
    override val layoutId: Int get() {
        LogInjectManager.info("Inject_BannerItemProvider", arrayOf<Any?>("getLayoutId"))
        return R.layout.item_sidebar_channel_banner
    }

    override val itemViewType: Int get() {
        LogInjectManager.info("Inject_BannerItemProvider", arrayOf<Any?>("getItemViewType"))
        return ItemType.BannerType.value
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        LogInjectManager.info("Inject_BannerItemProvider", arrayOf<Any?>("convert", helper, item))
        // getViewOrNull gives null when the layout lacks this id, so every later banner call is
        // null-safe. The corner radius is 10 dp converted to pixels.
        val banner = helper.getViewOrNull<RecyclerBanner>(R.id.rb_side_banner)
        banner?.setRadius(ImageLoader.dpToPx(10f))
        if (item is BannerItemEntity) {
            val list = ArrayList<SlideBanner.BannerItem>()
            // A null items list adds nothing, so the list stays empty and the row is hidden below.
            item.items?.forEach {
                list.add(SlideBanner.BannerItem().apply {
                    id = it.id
                    cover = it.imageUrl
                    bannerLink = it.jumpPosition
                })
            }
            // Holders are recycled, so every branch sets visibility; otherwise a row hidden
            // earlier would stay hidden.
            if (list.size > 0) {
                helper.itemView.visibility = View.VISIBLE
                banner?.setBannerData(list) { position, it ->
                    LogInjectManager.info(
                        "Inject_BannerItemProvider",
                        arrayOf<Any?>("convert\$lambda-2", this, position, it)
                    )
                    // When isFastClick(1000L) returns true, the tap is dropped before any report,
                    // sidebar close or navigation.
                    if (FragmentUtils2.isFastClick(1000L)) {
                        return@setBannerData
                    }
                    WellatoReporter.reportEvent10735("0003", mutableMapOf("banner_id" to it.id.toString()))
                    CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).closeSideBar()
                    // The activity is resolved from the provider's context, and the link is the
                    // jumpPosition copied into bannerLink.
                    ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                        .link(ActivityHelper.findActivity(context), it.bannerLink)
                }
            } else {
                helper.itemView.visibility = View.GONE
            }
        } else {
            helper.itemView.visibility = View.GONE
        }
    }
}
