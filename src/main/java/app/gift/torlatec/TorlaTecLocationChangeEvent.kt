package app.gift.torlatec

/**
 * 响应面板新高度和显示隐藏情况
 */
data class TorlaTecLocationChangeEvent(var isQuadeLioShow: Boolean, var quadeLioTop: Int)
