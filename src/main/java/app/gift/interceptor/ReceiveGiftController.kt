/*
 * Runs incoming gift requests through a chain of receive interceptors that always ends with a
 * terminal interceptor returning a default result. Registered interceptors are deduplicated. Each
 * call copies them into a fresh list and appends EndReceiveInterceptor last. release frees and
 * clears them.
 */
package app.gift.interceptor

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptChain
import gift.receive.chain.ReceiveGiftInterceptor
import java.util.Collections

class ReceiveGiftController {
    companion object {
        const val TAG = "ReceiveGiftController"
    }

    private val interceptors = Collections.synchronizedList(mutableListOf<ReceiveGiftInterceptor>())

    fun setup() {
        interceptors.clear()
    }

    fun addInterceptor(interceptor: ReceiveGiftInterceptor) {
        // Skips an interceptor that is already registered (by equals), so each one appears once
        // per chain.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
        }
    }

    fun removeInterceptor(interceptor: ReceiveGiftInterceptor) {
        interceptors.remove(interceptor)
    }

    /**
     * 拦截器接收礼物动画
     */
    fun onReceiveGift(requestBase: BaseReceiveGiftRequest): InterceptorResult {
        // 为requestBase相关的流程创建一个拦截器链
        // 消费数组
        val interceptedList: MutableList<ReceiveGiftInterceptor> = mutableListOf()
        // Copied on each call so the chain is unaffected by later add or remove calls, and the
        // shared list never holds the end interceptor.
        interceptedList.addAll(interceptors)
        // 消费数据的拦截器
        interceptedList.add(EndReceiveInterceptor())
        // 构建拦截器链
        val receiveGiftInterceptChain =
            ReceiveGiftInterceptChain(requestBase, interceptedList, 0)
        val interceptorResult = receiveGiftInterceptChain.process(requestBase)
        Logger.info(TAG, "onReceiveGift called => $interceptorResult")
        return interceptorResult
    }

    fun release() {
        interceptors.forEach {
            it.release()
        }
        interceptors.clear()
    }

    /**
     * Last link of every receive chain: it does not call the chain, returns the default result,
     * reports itself as DATA, and has nothing to release.
     */
    class EndReceiveInterceptor : ReceiveGiftInterceptor {

        override fun intercept(chain: InterceptorChain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
            return InterceptorResult.defaultResult()
        }

        override fun type(): GiftRecvInterceptorType {
            return GiftRecvInterceptorType.DATA
        }

        override fun release() {
        }
    }
}
