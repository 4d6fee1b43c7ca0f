/*
 * Binds a section header row of the sidebar list, chosen by the adapter through
 * ItemType.HeaderType, by writing HeaderItemEntity.name into the header TextView.
 */
package sidebar

import adapter.items.HeaderItemEntity
import adapter.items.ItemType
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R

class HeaderItemProvider : BaseItemProvider<MultiItemEntity>() {
    override val layoutId: Int get() {
        LogInjectManager.info("Inject_HeaderItemProvider", arrayOf<Any?>("getLayoutId"))
        return R.layout.item_sidebar_channel_header
    }

    override val itemViewType: Int get() {
        LogInjectManager.info("Inject_HeaderItemProvider", arrayOf<Any?>("getItemViewType"))
        return ItemType.HeaderType.value
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        LogInjectManager.info("Inject_HeaderItemProvider", arrayOf<Any?>("convert", helper, item))
        // Any other item type leaves the recycled holder's previous text in place, and a missing
        // TextView is skipped through the null-safe call.
        if (item is HeaderItemEntity) {
            helper.getViewOrNull<TextView>(R.id.tv_item_header_name)?.text = item.name
        }
    }
}
