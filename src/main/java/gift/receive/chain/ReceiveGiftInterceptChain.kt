/*
 * Walks a list of ReceiveGiftInterceptor objects one position at a time for a receive-gift
 * request. Each process call hands the interceptor at index a new chain built for index + 1 and
 * the request passed in, so the next interceptor runs only if the current one calls process on
 * that chain; an index past the end yields a failure result.
 */
package gift.receive.chain

import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.yy.mobile.util.log.Logger
import app.gift.interceptor.GiftInterceptor

class ReceiveGiftInterceptChain(private val requestBase: BaseReceiveGiftRequest,
                                private val interceptors: List<ReceiveGiftInterceptor>,
                                private val index: Int
):
    GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult> {
    private val tag = "PrireBexInterceptorChain"
    override fun request(): BaseReceiveGiftRequest {
        return requestBase
    }
    override fun process(params: BaseReceiveGiftRequest): InterceptorResult {
        // On an empty list at index 0, or with three interceptors at index 3, this branch returns
        // the failure result.
        if (index > interceptors.size -1){
            Logger.e(tag, "process called index:$index ,but interceptors.size:${interceptors.size}")
            return InterceptorResult.fail("拦截器越界")
        }else{
            // The new chain stores params, so whatever request an interceptor forwards is what the
            // next one gets from request().
            val chain = ReceiveGiftInterceptChain(params,interceptors,index + 1)
            val interceptor = interceptors[index]
            Logger.i(tag, "process called index:$index , interceptor:$interceptor")
            return interceptor.intercept(chain)
        }
    }
}
