/*
 * Binds one recommendation row: cover and title come from GalraTraApi using the row's bean, and
 * the play count comes from the bean's psu. An optional attribute icon is loaded as a drawable in
 * the background. Its source is sideAttributesStatus when that is non-empty, otherwise
 * attributeIcon. The expected source is stored as a view tag, and the load callback checks it, so
 * a recycled holder never shows another row's icon. setCoverImage then shows the view and sizes
 * its width. Items that are not a BeanItemEntity leave the views as they were last bound.
 */
package sidebar

import adapter.items.BeanItemEntity
import adapter.items.ItemType
import app.ixridor.GalraTraApi
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.NumberFormatUtil

class BeanItemProvider : BaseItemProvider<MultiItemEntity>() {

    companion object {
        const val TAG = "BeanItemProvider"
    }

    override val layoutId: Int get() {
        LogInjectManager.info("Inject_BeanItemProvider", arrayOf<Any?>("getLayoutId"))
        return R.layout.item_sidebar_channel_bean
    }

    override val itemViewType: Int get() {
        LogInjectManager.info("Inject_BeanItemProvider", arrayOf<Any?>("getItemViewType"))
        return ItemType.BeanType.value
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        LogInjectManager.info("Inject_BeanItemProvider", arrayOf<Any?>("convert", holder, item))

        if (item is BeanItemEntity) {
            val beanModel = item.bean
            val ivCover = holder.getViewOrNull<ImageView>(R.id.profile_img)
            //属性
            val ivAttribute = holder.getViewOrNull<ImageView>(R.id.ic_attribute)
            val tvTitle = holder.getViewOrNull<TextView>(R.id.tv_title)
            val tvPlayCount = holder.getViewOrNull<TextView>(R.id.tv_playing_cnt)

            // The cover URL is resolved by GalraTraApi from beanModel, which may be null, and the
            // image is loaded with a CenterCrop transform.
            ImageManager.instance().loadImage(
                DartsApi.getDartsNullable(GalraTraApi::class.java).getRecommendItemCover(beanModel),
                ivCover,
                R.drawable.more_icon_default,
                R.drawable.ymjy_default_circle,
                true,
                CenterCrop(),
                false
            )

            val attributeIcon = beanModel?.attributeIcon ?: ""
            // For example, an empty or null status with attributeIcon "a" resolves to "a", while a
            // non-empty status wins over the icon.
            val attributeStatus =
                if (StringUtils2.isEmpty(beanModel?.sideAttributesStatus)) {
                    attributeIcon
                } else {
                    beanModel?.sideAttributesStatus
                }
            // The log shows the raw sideAttributesStatus, not the resolved attributeStatus.
            Logger.info(
                TAG, "attributeIcon=$attributeIcon  " +
                    "attributeStatus=${beanModel?.sideAttributesStatus}"
            )
            // The view is hidden until a successfully delivered drawable for this row's icon
            // makes it visible again, through setCoverImage.
            ivAttribute?.visibility = View.GONE
            // The tag is keyed by the view's own id and records which source this binding expects.
            ivAttribute?.setTag(R.id.ic_attribute, attributeStatus)
            // An empty source starts no load, so the icon stays hidden for this row.
            if (!StringUtils2.isEmpty(attributeStatus)) {
                ImageManager.instance().loadDrawable(context, attributeStatus, {
                    // If the holder was rebound to a row with a different source before this load
                    // finished, the tags differ and the drawable is discarded.
                    if (ivAttribute?.getTag(R.id.ic_attribute) == attributeStatus) {
                        setCoverImage(ivAttribute, it)
                    }
                }, null)
            }

            tvTitle?.text = DartsApi.getDartsNullable(GalraTraApi::class.java).getRecommendItemTitle(beanModel)
            // A null bean or null psu is formatted as 0.
            tvPlayCount?.text = NumberFormatUtil.format(beanModel?.psu ?: 0)
        }
    }

    /**
     * Called only from the load callback, once the tag check has passed.
     */
    private fun setCoverImage(iv: ImageView?, drawable: Drawable) {
        LogInjectManager.info("Inject_BeanItemProvider", arrayOf<Any?>("convert\$lambda-0", iv, drawable))
        iv?.visibility = View.VISIBLE
        val lp = iv?.layoutParams
        lp?.apply {
            //高度固定，按图片比例计算宽度
            width =
                (KtExtentionsUtil.dp2px(20) * drawable.intrinsicWidth / drawable.intrinsicHeight).toInt()
        }
        iv?.setImageDrawable(drawable)
    }
}
