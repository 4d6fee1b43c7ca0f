/*
 * Wraps a nullable list of BannerResList as one adapter entry whose item type is always
 * ItemType.BannerType's value (1), logging each read of the list or type.
 */
package adapter.items

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.yy.core.home.bean.BannerResList

class BannerItemEntity(items: List<BannerResList>?) : MultiItemEntity {
    val items: List<BannerResList>? = items
        get() {
            LogInjectManager.info("Inject_BannerItemEntity", "getItems")
            return field
        }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_BannerItemEntity", "getItemType")
        return ItemType.BannerType.value
    }
}
