package channel.ui.event

/**
 * 保留注入点
 */
class ReservedEventArgsA
