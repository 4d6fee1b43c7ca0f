package sidebar

import adapter.items.ItemType
import app.ixridor.IxriDor
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import ServiceLocator2.ServiceLocator

class MoreItemProvider : BaseItemProvider<MultiItemEntity>() {

    override val layoutId: Int get() {
        LogInjectManager.info("Inject_MoreItemProvider", arrayOf<Any?>("getLayoutId"))
        return R.layout.item_sidebar_channel_more
    }

    override val itemViewType: Int get() {
        LogInjectManager.info("Inject_MoreItemProvider", arrayOf<Any?>("getItemViewType"))
        return ItemType.MoreType.value
    }

    /**
     * The label depends on IxriDor. The "follows" wording is used only when the service exists
     * and sideBarNeedFocusList() is true. A missing service falls back to the "subscriptions"
     * wording.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        LogInjectManager.info("Inject_MoreItemProvider", arrayOf<Any?>("convert", helper, item))
        val ixriDor = ServiceLocator.getService(IxriDor::class.java)
        helper.setText(R.id.tv_expand_more, if (ixriDor != null && ixriDor.sideBarNeedFocusList()) "展开剩余全部关注" else "展开剩余全部订阅")
    }
}
