package giftchain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import gift.send.chain.SendGiftInterceptChain
import gift.send.chain.SendGiftInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The interceptors a gift to send passes through, in the order they were added; process runs a
 * request through them.
 */
class TorlaTecItem {
    private val interceptors = CopyOnWriteArrayList<SendGiftInterceptor>()

    fun reset() {
        interceptors.clear()
    }

    fun add(interceptor: SendGiftInterceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    fun process(request: BaseSendGiftRequest): InterceptorResult {
        val chain = interceptors.toList()
        if (chain.isEmpty()) return InterceptorResult.fail("no send interceptor")
        return SendGiftInterceptChain(request, chain, 0).process(request)
    }

    /** Releases every interceptor and empties the chain. */
    fun release() {
        interceptors.forEach { it.release() }
        interceptors.clear()
    }
}
