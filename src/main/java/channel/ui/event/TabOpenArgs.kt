package channel.ui.event

import android.os.Bundle

/**
 * [isOpen] true 打开 false 关闭
 * [bundle] 打开时 tabIndex 用于指定要跳转的tab  showTop是否需要强制显示切换到特定位置
 * [fromUser] 是否是用户导致的事件
 */
class TabOpenArgs @JvmOverloads constructor(
    /** 打开或关闭 */
    val isOpen: Boolean,

    /**
     * 打开 当需要跳转tab时的额外参数，用于标记需要跳转的tab
     */
    val bundle: Bundle?,

    /** 是否是用户导致的事件 默认false*/
    val fromUser: Boolean = false
) {
    /**
     * These keys index bundle, which may be null; KEY_TAB_INDEX holds an Int, so read it with
     * getInt.
     */
    companion object {

        /** 动画 */
        const val KEY_ANIM = "KEY_ANIM"

        /** tab 索引[Int] */
        const val KEY_TAB_INDEX = "KEY_TAB_INDEX"

        /** 是否需要强制显示切换到特定位置 */
        const val KEY_SHOW_TOP = "KEY_SHOW_TOP"
    }
}
