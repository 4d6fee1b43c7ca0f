/*
 * Holds a nullable RecommendItem plus an int type as one adapter entry, logging every property
 * read.
 */
package adapter.items

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.yy.core.home.bean.RecommendItem

class BeanItemEntity(type: Int, bean: RecommendItem?) : MultiItemEntity {

    /**
     * Stored separately from getItemType, which returns BeanType's value (4) whatever this holds,
     * so type only tells apart kinds within the bean entries.
     */
    val type: Int = type
        get() {
            LogInjectManager.info("Inject_BeanItemEntity", "getType")
            return field
        }

    val bean: RecommendItem? = bean
        get() {
            LogInjectManager.info("Inject_BeanItemEntity", "getBean")
            return field
        }

    companion object {
        const val TYPE_PRIMARY = 1
        const val TYPE_SECONDARY = 2
    }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_BeanItemEntity", "getItemType")
        return ItemType.BeanType.value
    }
}
