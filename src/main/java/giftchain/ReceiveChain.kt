package giftchain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import gift.receive.chain.ReceiveGiftInterceptChain
import gift.receive.chain.ReceiveGiftInterceptor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The interceptors a received gift passes through, in the order they were added; dispatch runs a
 * gift through them.
 */
class ReceiveChain {
    private val interceptors = CopyOnWriteArrayList<ReceiveGiftInterceptor>()

    fun reset() {
        interceptors.clear()
    }

    fun add(interceptor: ReceiveGiftInterceptor) {
        interceptors.addIfAbsent(interceptor)
    }

    fun remove(interceptor: ReceiveGiftInterceptor) {
        interceptors.remove(interceptor)
    }

    fun dispatch(request: BaseReceiveGiftRequest): InterceptorResult {
        val chain = interceptors.toList()
        if (chain.isEmpty()) return InterceptorResult.fail("no receive interceptor")
        return ReceiveGiftInterceptChain(request, chain, 0).process(request)
    }

    /** Releases every interceptor and empties the chain. */
    fun release() {
        interceptors.forEach { it.release() }
        interceptors.clear()
    }
}
