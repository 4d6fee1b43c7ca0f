/*
 * Checks the size SeatGiftEffectInfo works out for a gift effect on user 5's seat. The SeatView is
 * attached, registered with ChannelSeatCollector, and the main looper idled before the size is
 * read. The expected size is the 168x186dp base scaled by the avatar's size over the base size.
 */
package gift.seat

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import channel.seat.ChannelSeatCollector
import com.yy.mobile.plugin.fennero.ui.components.channelseat.widget.SeatView
import com.yy.mobile.ui.utils.DensityUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeatGiftEffectInfoTest {

    @Test
    fun anEffectOnANormalSeatGrowsWithItsAvatarOverTheBaseSize() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val seat = SeatView(activity).apply { setUid(5) }
        activity.setContentView(seat)
        ChannelSeatCollector.addSeatView(seat)
        // Idling runs the work posted while the seat was attached and registered, so it is done
        // before the effect looks the seat up.
        shadowOf(Looper.getMainLooper()).idle()

        // the normal seat's avatar is 52dp, the base 44dp: the 168x186dp effect grows by 52/44
        val (w, h) = SeatGiftEffectInfo(5, 0).seatGiftSize
        // The ratio is taken from pixel values, so dip2px rounding affects both sides alike. At
        // density 1 it is 52/44 ≈ 1.18, giving about 198.5 by 219.8 px.
        val scale = DensityUtil.dip2px(52) / DensityUtil.dip2px(44).toFloat()
        assertEquals(DensityUtil.dip2px(168) * scale, w, 0.01f)
        assertEquals(DensityUtil.dip2px(186) * scale, h, 0.01f)
    }
}
