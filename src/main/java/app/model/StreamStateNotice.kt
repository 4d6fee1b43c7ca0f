package app.model

/**
 * 无状态的标记类
 */
class StreamStateNotice {
}
