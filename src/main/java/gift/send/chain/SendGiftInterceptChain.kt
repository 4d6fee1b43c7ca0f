/*
 * Runs send-gift interceptors in order for a BaseSendGiftRequest, in the same way as the receive
 * chain. process gives the interceptor at index a fresh chain positioned at index + 1 that carries
 * the request passed to process, so whatever request an interceptor forwards is what the next one
 * sees from request(). Running off the end, including any call on an empty list, returns a failure
 * result.
 */
package gift.send.chain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.yy.mobile.util.log.Logger
import app.gift.interceptor.GiftInterceptor

class SendGiftInterceptChain(private val request: BaseSendGiftRequest,
                             private val giftInterceptors: List<SendGiftInterceptor>,
                             private val index: Int):
    GiftInterceptor.Chain<BaseSendGiftRequest, InterceptorResult> {
    private val tag = "SendGiftInterceptChain"
    override fun request(): BaseSendGiftRequest {
        return request
    }
    override fun process(params: BaseSendGiftRequest): InterceptorResult {
        if (index > giftInterceptors.size -1){
            Logger.e(tag, "process called index:$index ,but interceptors.size:${giftInterceptors.size}")
            return InterceptorResult.fail("拦截器越界")
        }else{
            val chain = SendGiftInterceptChain(params,giftInterceptors,index + 1)
            val interceptor = giftInterceptors[index]
            Logger.i(tag, "process called index:$index , interceptor:$interceptor")
            return interceptor.intercept(chain)
        }
    }
}
