/*
 * Works out where, in a parent container's coordinates, a fixed-size gift effect should be drawn
 * over the seat view of the user with targetUid. getPlayXY looks up the seat view through
 * getSeatView and finds its center relative to the parent in getSeatViewCenter. It then moves back
 * by half of getSeatGiftSize to get the top-left corner. Each call logs through LogInjectManager
 * first.
 */
package gift.seat.effect

import seat.ChannelSeatCollector
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DimenUtil

import android.view.View
import android.view.ViewGroup

class CcGiftElveZaInfo(private val targetUid: Long, private val playType: Int) :
    GiftElveZaInfo {
    companion object {
        private const val TAG = "CCGiftElveZaInfo"
        private const val GIFT_WIDTH_DP = 168
        private const val GIFT_HEIGHT_DP = 186
    }

    /**
     * Subtracts the parent's screen position from the seat view's screen position, then adds half
     * the view's width and height. Example: a parent at (0, 200) and a 120×140 seat at (100, 500)
     * give (160, 370), which is then raised by 8 dp.
     */
    private fun getSeatViewCenter(seatView: View?, parentViewGroup: ViewGroup?): FloatArray {
        LogInjectManager.info(
            "Inject_CCGiftElveZaInfo",
            arrayOf("getSeatViewCenter", seatView, parentViewGroup)
        )
        val parentLocation = IntArray(2)
        // With a null parent the offset stays (0, 0), so the result is in screen coordinates.
        parentViewGroup?.getLocationOnScreen(parentLocation) // 获取父容器的绝对位置

        Logger.info(
            TAG,
            "getSeatViewCenter parentLocation x=%s , y=%s",
            parentLocation[0],
            parentLocation[1]
        )

        val seatViewOriginLocation = IntArray(2)
        seatView?.getLocationOnScreen(seatViewOriginLocation) // 获取麦位view的绝对位置

        Logger.info(
            TAG,
            "getSeatViewCenter seatViewOriginLocation x=%s , y=%s",
            seatViewOriginLocation[0],
            seatViewOriginLocation[1]
        )

        // 计算出麦位view相对于父容器的坐标
        val seatViewFixedLocation = IntArray(2)
        seatViewFixedLocation[0] = seatViewOriginLocation[0] - parentLocation[0]
        seatViewFixedLocation[1] = seatViewOriginLocation[1] - parentLocation[1]

        Logger.info(
            TAG,
            "getSeatViewCenter seatViewFixedLocation x=%s , y=%s",
            seatViewFixedLocation[0],
            seatViewFixedLocation[1]
        )

        // A null seat view counts as size 0 at screen (0, 0), so the point becomes the parent's
        // negated screen position.
        val finalX = seatViewFixedLocation[0] + ((seatView?.width ?: 0) / 2f)
        val finalY = seatViewFixedLocation[1] + ((seatView?.height ?: 0) / 2f) - DimenUtil.dpToPx(8)
        Logger.info("CCGiftElveZaInfo", "getSeatViewCenter finalX=%s , finalY=%s",finalX, finalY)
        return floatArrayOf(finalX, finalY)
    }

    /**
     * Centers a getSeatGiftSize box on the seat point, so with the example center x of 160 px the
     * result x is 160 px minus 84 dp.
     */
    override fun getPlayXY(parentViewGroup: ViewGroup?): Pair<Float, Float> {
        LogInjectManager.info("Inject_CCGiftElveZaInfo", arrayOf("getPlayXY", parentViewGroup))
        val seatViewCenter = getSeatViewCenter(getSeatView(), parentViewGroup)
        val seatSize = getSeatGiftSize()
        val location = floatArrayOf(
            seatViewCenter[0] - seatSize.first / 2,
            seatViewCenter[1] - seatSize.second / 2
        )
        return Pair(location[0], location[1])
    }

    override fun getSeatGiftSize(): Pair<Float, Float> {
        LogInjectManager.info("Inject_CCGiftElveZaInfo", arrayOf("getSeatGiftSize"))
        return Pair(DimenUtil.dpToPx(GIFT_WIDTH_DP), DimenUtil.dpToPx(GIFT_HEIGHT_DP))
    }

    override fun getSeatView(): View? {
        LogInjectManager.info("Inject_CCGiftElveZaInfo", arrayOf("getSeatView"))
        return ChannelSeatCollector.getViewByUid(targetUid)
    }

    override fun isUserInSeat(): Boolean {
        LogInjectManager.info("Inject_CCGiftElveZaInfo", arrayOf("isUserInSeat"))
        // Being in a seat means only that ChannelSeatCollector currently returns a view for
        // targetUid; getPlayXY does not check this itself.
        return getSeatView() != null
    }
}
