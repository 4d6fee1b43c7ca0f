package channel.gift.event

/**
 * 空参数
 */
class EmptyEventArgs
