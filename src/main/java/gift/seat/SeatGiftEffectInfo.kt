/*
 * Places a gift effect over one user's seat, fetching that user's seat view from
 * ChannelSeatCollector again on every read. getPlayXY finds the seat's center relative to a parent
 * container, then subtracts half the effect size from seatGiftSize to get the effect's top-left
 * corner. seatGiftSize starts from a fixed default size and scales it by the width at which the
 * seat's avatar image is actually drawn. A missing seat view counts as a zero-size view at the
 * screen origin.
 */
package gift.seat

import android.view.View
import android.view.ViewGroup
import channel.seat.ChannelSeatCollector
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.ChannelSeatView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ui.utils.DensityUtil

/**
 * targetUid keys every seat lookup and appears in the logs.
 */
class SeatGiftEffectInfo(
    private val targetUid: Long,
    private val playType: Int
) : ElveZaInfo {

    companion object {
        private const val TAG = "CCGiftElveZaInfo"

        // 默认直播座位尺寸
        private const val DEFAULT_SEAT_WIDTH = 168
        /**
         * Default effect size in dp, converted to px on each read of seatGiftSize.
         */
        private const val DEFAULT_SEAT_HEIGHT = 186

        /** scale 参考的基准头像尺寸 (dp) */
        private const val AVATAR_BASE_SIZE = 44
    }

    // 核心：计算座位相对父容器的中心位置
    private fun computeSeatCenter(target: View?, parent: ViewGroup?): FloatArray {
        // Stays (0, 0) when parent is null, so the seat's screen position is used as is.
        val parentLocation = IntArray(2)
        if (parent != null) {
            parent.getLocationOnScreen(parentLocation)
        }
        Logger.d(
            TAG,
            "getSeatViewCenter parentLocation x=%s , y=%s",
            parentLocation[0],
            parentLocation[1]
        )

        // Stays (0, 0) when target is null, so the offset becomes the negated parent position.
        val seatViewOriginLocation = IntArray(2)
        if (target != null) {
            target.getLocationOnScreen(seatViewOriginLocation)
        }
        Logger.d(
            TAG,
            "getSeatViewCenter seatViewOriginLocation x=%s , y=%s",
            seatViewOriginLocation[0],
            seatViewOriginLocation[1]
        )

        // Both locations are in screen pixels: a seat at (300, 500) in a parent at (0, 200) sits
        // at (300, 300) inside it.
        val seatViewFixedX = seatViewOriginLocation[0] - parentLocation[0]
        val seatViewFixedY = seatViewOriginLocation[1] - parentLocation[1]
        Logger.d(
            TAG,
            "getSeatViewCenter seatViewFixedLocation x=%s , y=%s",
            seatViewFixedX,
            seatViewFixedY
        )

        val seatViewWidth = target?.width ?: 0
        val seatViewHeight = target?.height ?: 0
        val finalX = seatViewFixedX + (seatViewWidth / 2f)
        // The center is raised by 8 dp: a seat at (300, 300) sized 200x240, with 8 dp = 24 px,
        // gives (400, 396).
        val finalY = seatViewFixedY + (seatViewHeight / 2f) - DensityUtil.dip2px(8)

        Logger.d(TAG, "getSeatViewCenter finalX=%s , finalY=%s", finalX, finalY)
        return floatArrayOf(finalX, finalY)
    }

    // 日志开关
    private val isLogEnabled: Boolean
        get() = false

    override fun getPlayXY(parentViewGroup: ViewGroup?): Pair<Float, Float> {
        val target = seatView
        val center = computeSeatCenter(target, parentViewGroup)
        val (liveGiftWidth, liveGiftHeight) = seatGiftSize

        // Centers the effect on that point: (400, 396) with size 504x558 gives a top-left of (148,
        // 117).
        val playXY = floatArrayOf(
            center[0] - liveGiftWidth / 2f,
            center[1] - liveGiftHeight / 2f
        )
        if (isLogEnabled) {
            Logger.d(
                TAG,
                "getPlayXY uid=%d seatView=%s center=[%.1f,%.1f] liveGiftSize=[%.1f,%.1f] playXY=[%.1f,%.1f]",
                targetUid,
                target?.let { it::class.simpleName + "@" + System.identityHashCode(it) },
                center[0], center[1],
                liveGiftWidth, liveGiftHeight,
                playXY[0], playXY[1]
            )
        }
        return playXY[0] to playXY[1]
    }

    // 按头像ImageView的实际尺寸算scale
    override val seatGiftSize: Pair<Float, Float>
        get() {
            // 1. 兜底
            var w = DensityUtil.dip2px(DEFAULT_SEAT_WIDTH).toFloat()
            var h = DensityUtil.dip2px(DEFAULT_SEAT_HEIGHT).toFloat()
            if (isLogEnabled) {
                Logger.d(TAG, "getSeatGiftSize uid=%d defaultSize=[%s,%s]", targetUid, w, h)
            }

            // 2. 尝试按头像尺寸算scale
            val target = seatView
            // 直播座位
            if (target is ChannelSeatView) {
                target.getAvatarView()?.avatarImageView?.let { imageView ->
                    val realImageViewSize = imageView.width
                    // A width of 0 means the image is not laid out yet, so the default is kept
                    // rather than scaled to zero.
                    if (realImageViewSize > 0) {
                        // Only the width is read: at density 3, a 198 px image over 132 px gives a
                        // scale of 1.5, so 504x558 becomes 756x837.
                        val scale = realImageViewSize.toFloat() / DensityUtil.dip2px(AVATAR_BASE_SIZE)
                        if (isLogEnabled) {
                            Logger.d(
                                TAG,
                                "getSeatGiftSize uid=%d seatView=%s avatarView=%s realImageViewSize=%s, scale=%s",
                                targetUid,
                                target::class.simpleName + "@" + System.identityHashCode(target),
                                imageView::class.simpleName + "@" + System.identityHashCode(imageView),
                                realImageViewSize,
                                scale
                            )
                        }
                        w *= scale
                        h *= scale
                    }
                }
            }

            if (isLogEnabled) {
                Logger.d(TAG, "getSeatGiftSize uid=%d finalSize=[%s,%s]", targetUid, w, h)
            }
            return w to h
        }

    // 实时取座位位置（直播）
    override val seatView: View?
        get() = ChannelSeatCollector.getViewByUid(targetUid)

    /**
     * True exactly when the collector returns a view for targetUid at that moment.
     */
    override val isUserInSeat: Boolean
        get() = seatView != null

}
