package app.chat.events

/**
 * 空参数的消息参数
 */
class EmptyEventArgs
