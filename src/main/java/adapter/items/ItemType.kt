/*
 * Defines the four adapter entry kinds as singleton objects, each with a fixed int value from 1 to
 * 4, which the entity classes return from getItemType.
 */
package adapter.items

import com.baidu.yy.mobile.pandora.base.LogInjectManager

sealed class ItemType(value: Int) {

    val value: Int = value
        get() {
            LogInjectManager.info("Inject_WonderfulType", "getValue")
            return field
        }

    object BannerType : ItemType(1)
    object HeaderType : ItemType(2)
    object MoreType : ItemType(3)
    object BeanType : ItemType(4)

    companion object {
        /**
         * Reverses the value mapping: valueOf(3) gives MoreType, so valueOf(x.value) returns x for
         * every kind; any int outside 1..4 throws IllegalArgumentException.
         */
        fun valueOf(value: Int): ItemType {
            LogInjectManager.info("Inject_WonderfulType\$Companion", "valueOf", value)
            return when (value) {
                1 -> BannerType
                2 -> HeaderType
                3 -> MoreType
                4 -> BeanType
                else -> throw IllegalArgumentException("no such type")
            }
        }
    }
}
