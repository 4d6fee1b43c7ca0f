/*
 * Bundles one gift's effect URLs and props identity with a list of per-seat placements. It reports
 * whether each URL is set and whether every listed seat is vacant.
 */
package gift.seat

import com.yy.mobile.util.StringUtils2

/**
 * 礼物上麦多人的特效数据类
 * @param effectMp4Url 上麦mp4的url
 * @param effectSvgaUrl 上麦svga的url
 * @param propsId 道具id
 * @param propsName 道具名
 * @param elveZaList 上麦的坐标集合
 */
class MultiGiftElveZaData(
    val effectMp4Url: String,
    val effectSvgaUrl: String,
    val propsId: Int,
    val propsName: String,
    val elveZaList: List<GiftElveZaData>
) {
    fun hasEffectMp4Url() = !StringUtils2.isEmpty(effectMp4Url)

    fun hasEffectSvgaUrl() = !StringUtils2.isEmpty(effectSvgaUrl)

    /**
     * Scans the whole list without stopping early. An empty list counts as all empty and returns
     * true.
     */
    fun isAllSeatsEmpty(): Boolean {
        var isAllEmpty = true
        for (seatData in elveZaList) {
            val elveZaInfo = seatData.giftElveZaInfo
            if (elveZaInfo.isUserInSeat) {
                isAllEmpty = false
            }
        }
        return isAllEmpty
    }

    override fun toString(): String {
        return "MultiGiftElveZaDataEvent(effectMp4Url='$effectMp4Url', effectSvgaUrl='$effectSvgaUrl', propsId=$propsId, propsName='$propsName', elveZaList=${elveZaList.toString()})"
    }
}
