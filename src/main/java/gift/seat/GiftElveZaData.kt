package gift.seat

/**
 * 礼物上麦特效数据类
 * @param x x坐标
 * @param y y坐标
 * @param width 宽度
 * @param height 高度
 * @param mp4Url mp4的url
 * @param propsName 道具的名字
 * @param propsId 道具的id
 */
class GiftElveZaData(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val mp4Url: String,
    var propsId: Int,
    var propsName: String,
    val giftElveZaInfo: ElveZaInfo
) {
    /**
     * Leaves out giftElveZaInfo. x, y, width and height are fixed at construction.
     */
    override fun toString(): String {
        return "GiftElveZaDataEvent(" +
                "x=$x, y=$y, width=$width, height=$height, " +
                "mp4Url='$mp4Url', " + "propsId=$propsId, " + "propsName='$propsName')"
    }
}
