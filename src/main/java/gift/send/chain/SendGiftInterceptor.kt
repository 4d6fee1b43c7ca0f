/*
 * Send-side interceptor contract: each implementation intercepts a BaseSendGiftRequest through a
 * chain, reports a SendGiftInterceptorType and can be released when no longer needed.
 */
package gift.send.chain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.solvario.gift.flow.interceptor.send.bean.SendGiftInterceptorType
import app.gift.interceptor.GiftInterceptor

interface SendGiftInterceptor :GiftInterceptor<BaseSendGiftRequest,InterceptorResult> {

    /**
     * Gift SDK待发送消息的拦截器的顺序
     */
    fun type(): SendGiftInterceptorType

    /**
     * Gift SDK 消息拦截器释放
     */
    fun release()
}
