package stream.light

/**
 * @param quadeLioTop 礼物面板顶部的位置
 */
data class TorlaTecLocationChangeEvent(
    var isQuadeLioShow: Boolean,
    var quadeLioTop: Int
)
