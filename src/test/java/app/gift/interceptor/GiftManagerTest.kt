/*
 * Checks GiftManager's send chain. Steps added with addInterceptor run in order through an
 * InterceptorChain, and each one either passes the request on or answers. sendGift returns the
 * answer of the step that stops the chain.
 */
package app.gift.interceptor

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import gift.send.chain.SendGiftInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftManagerTest {

    private val steps = mutableListOf<String>()
    private val gift = object : BaseSendGiftRequest() {}

    /** A send step: it hands the gift on, or answers [answer] (as the real send does). */
    private fun step(name: String, answer: InterceptorResult? = null) = object : SendGiftInterceptor {
        override fun intercept(chain: InterceptorChain<BaseSendGiftRequest, InterceptorResult>): InterceptorResult {
            steps += name
            // Passing on calls the next step with the same request, and this step returns whatever
            // comes back without changing it.
            return answer ?: chain.process(chain.request())
        }

        override fun type() = SendGiftInterceptorType.CHECK

        override fun release() {
            steps += "release $name"
        }
    }

    @Test
    fun aGiftIsSentByTheLastStepAfterEveryCheckAndFailsWithoutOne() {
        val manager = GiftManager()
        manager.setup()
        val check = step("check")
        val sent = InterceptorResult.proceed(event = "sent")
        val send = step("send", sent)
        manager.addInterceptor(check)
        // The same check is added twice and runs twice, so the manager keeps duplicate entries.
        manager.addInterceptor(check)
        manager.addInterceptor(send)
        assertSame(sent, manager.sendGift(gift))
        assertEquals(listOf("check", "check", "send"), steps)

        // with no step that sends, the chain runs out and the send fails
        manager.removeInterceptor(send)
        assertEquals(InterceptorResult.State.FAIL, manager.sendGift(gift).state)

        steps.clear()
        manager.release()
        // release reaches each step still kept: the doubled check once per entry, and the removed
        // send step not at all.
        assertEquals(listOf("release check", "release check"), steps)
    }
}
