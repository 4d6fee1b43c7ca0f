/*
 * Checks ReceiveGiftController's receive chain. Steps run in the order added, and a step already
 * in the chain is not added again. A step may end the chain with its own result. After release the
 * chain is empty, and a received gift passes through untouched.
 */
package app.gift.interceptor

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import gift.receive.chain.ReceiveGiftInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.gift.core.giftapi.bean.GiftInfo

@RunWith(RobolectricTestRunner::class)
class ReceiveGiftControllerTest {

    private val steps = mutableListOf<String>()

    /**
     * A received gift of one item with an empty GiftInfo; none of the steps here read it.
     */
    private val gift = object : BaseReceiveGiftRequest() {
        override fun getGiftCount() = 1
        override fun getGiftInfo() = GiftInfo()
    }

    /** A receive step: it hands the gift on, or stops the chain with [stopWith]. */
    private fun step(name: String, stopWith: InterceptorResult? = null) = object : ReceiveGiftInterceptor {
        override fun intercept(chain: InterceptorChain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
            steps += name
            return stopWith ?: chain.process(chain.request())
        }

        override fun type() = GiftRecvInterceptorType.DATA

        override fun release() {
            steps += "release $name"
        }
    }

    @Test
    fun aReceivedGiftPassesEachStepOnceInOrderUntilOneStopsIt() {
        val controller = ReceiveGiftController()
        controller.setup()
        val screen = step("screen")
        controller.addInterceptor(screen)
        controller.addInterceptor(step("combo"))
        // Adding screen again is ignored, so it runs only once below.
        controller.addInterceptor(screen)

        val passed = controller.onReceiveGift(gift)
        assertEquals(listOf("screen", "combo"), steps)
        // When every step passes the gift on, the end of the chain gives a DEFAULT result.
        assertEquals(InterceptorResult.State.DEFAULT, passed.state)

        steps.clear()
        val rejected = InterceptorResult.reject("blocked")
        controller.removeInterceptor(screen)
        controller.addInterceptor(step("effect", stopWith = rejected))
        controller.addInterceptor(step("sling"))
        assertSame(rejected, controller.onReceiveGift(gift))
        // With screen removed, combo runs first and effect stops the chain with the reject result.
        // sling, added after effect, never runs.
        assertEquals(listOf("combo", "effect"), steps)

        steps.clear()
        controller.release()
        assertEquals(listOf("release combo", "release effect", "release sling"), steps)
        assertEquals(InterceptorResult.State.DEFAULT, controller.onReceiveGift(gift).state)
        // After release no step runs, so the only entries are the three release records.
        assertEquals(3, steps.size)
    }
}
