package channel.ui.event

/**
 * 布局模型常量定义
 * [MODE_NONE] 无特殊业务特殊布局
 * [MODE_FIRST] 场景一
 * [MODE_SECOND] 场景二
 */
object ModeConstants {
    /**
     * The style checks compare against the literals 0, 1 and 2, so renumbering these breaks them.
     */
    const val MODE_NONE = 0
    const val MODE_FIRST = 1
    const val MODE_SECOND = 2
}
