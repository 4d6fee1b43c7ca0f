/*
 * Holds a nullable name as an adapter entry whose item type is always HeaderType's value (2),
 * logging each read.
 */
package adapter.items

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity

class HeaderItemEntity(name: String?) : MultiItemEntity {
    val name: String? = name
        get() {
            LogInjectManager.info("Inject_HeaderItemEntity", "getName")
            return field
        }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_HeaderItemEntity", "getItemType")
        return ItemType.HeaderType.value
    }
}
