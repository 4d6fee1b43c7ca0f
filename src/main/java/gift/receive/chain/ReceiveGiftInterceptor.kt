/*
 * Receive-side interceptor contract: besides intercepting a BaseReceiveGiftRequest through a
 * chain, each implementation reports a GiftRecvInterceptorType and provides release for teardown.
 */
package gift.receive.chain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import app.gift.interceptor.GiftInterceptor

interface ReceiveGiftInterceptor:GiftInterceptor<BaseReceiveGiftRequest,InterceptorResult> {
    /**
     * Gift SDK待接收消息的拦截器的顺序
     */
    fun type(): GiftRecvInterceptorType
    /**
     * Gift SDK 消息拦截器释放
     */
    fun release()
}
