/*
 * Keeps a registry of send-gift interceptors and runs a send request through a chain built from
 * them. Interceptors can be added or removed between sends. sendGift copies the current list, so
 * each chain works on a fixed set. release lets each interceptor free itself before the list is
 * emptied.
 */
package app.gift.interceptor

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.yy.mobile.util.log.Logger
import gift.send.chain.SendGiftInterceptChain
import gift.send.chain.SendGiftInterceptor
import java.util.Collections

class GiftManager {

    companion object {
        const val TAG = "GiftManager"
    }

    /**
     * Duplicates are not filtered here, so an interceptor added twice appears twice in each
     * snapshot.
     */
    private var interceptors = Collections.synchronizedList(mutableListOf<SendGiftInterceptor>())

    fun setup() {
        // Empties the registry without calling release on the interceptors, unlike release().
        interceptors.clear()
    }

    fun addInterceptor(interceptor: SendGiftInterceptor) {
        interceptors.add(interceptor)
    }

    fun removeInterceptor(interceptor: SendGiftInterceptor) {
        interceptors.remove(interceptor)
    }

    /**
     * 拦截器发送礼物
     */
    fun sendGift(requestWrapper: BaseSendGiftRequest): InterceptorResult {
        // 消费数组
        val interceptedList: MutableList<SendGiftInterceptor> = mutableListOf()
        // The copy is taken so that later add or remove calls cannot change the list this chain
        // was built from.
        interceptedList.addAll(interceptors)

        // 构建拦截器链
        val sendGiftInterceptChain =
            SendGiftInterceptChain(requestWrapper, interceptedList, 0)
        val interceptorResult = sendGiftInterceptChain.process(requestWrapper)
        Logger.info(TAG, "sendGift called => $interceptorResult")
        return interceptorResult
    }

    fun release() {
        interceptors.forEach {
            it.release()
        }
        interceptors.clear()
    }

}
