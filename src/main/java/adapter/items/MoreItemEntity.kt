/*
 * Marks a data-less adapter entry whose item type is always MoreType's value (3).
 */
package adapter.items

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity

class MoreItemEntity : MultiItemEntity {
    override fun getItemType(): Int {
        LogInjectManager.info("Inject_MoreItemEntity", "getItemType")
        return ItemType.MoreType.value
    }
}
