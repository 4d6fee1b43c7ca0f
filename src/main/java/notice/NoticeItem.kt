package notice

/**
 * 公告 item 内容
 *
 * @param type 类型
 * @param title 标题
 * @param content 内容
 */
class NoticeItem(
    val type: Int,
    val title: String,
    val content: String
)
