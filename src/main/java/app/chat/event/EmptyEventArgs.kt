package app.chat.event

/**
 * 空包装事件
 */
class EmptyEventArgs {
}
