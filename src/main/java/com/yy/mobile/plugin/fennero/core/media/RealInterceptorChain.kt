/*
 * Walks an OpenMicRequest through a list of interceptors. Each proceed call gives interceptor
 * currentPos a new chain positioned one step further, so an interceptor continues by calling
 * proceed on the chain it receives. A chain never changes its position, list or request.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor
import com.yy.mobile.plugin.fennero.core.media.interceptor.InterceptorChain

class RealInterceptorChain(
    private val currentPos: Int,
    interceptors: List<Interceptor>,
    request: OpenMicRequest
) : InterceptorChain {

    private val chainInterceptors = interceptors

    private val chainRequest = request

    val interceptors: List<Interceptor>
        get() {
            LogInjectManager.info("Inject_DefaultChain", arrayOf<Any?>("getInterceptors"))
            return chainInterceptors
        }

    val request: OpenMicRequest
        get() {
            LogInjectManager.info("Inject_DefaultChain", arrayOf<Any?>("getRequest"))
            return chainRequest
        }

    override suspend fun proceed(request: OpenMicRequest): OpenMicResponse {
        LogInjectManager.info("Inject_DefaultChain", arrayOf<Any?>("proceed", request))
        // Going past the end throws rather than returning a response; with 3 interceptors, proceed
        // at position 3 fails, so the last interceptor has to answer without proceeding.
        if (currentPos >= chainInterceptors.size) {
            throw RuntimeException("out of range $currentPos in [0..${chainInterceptors.size})")
        }
        // The request passed in, not the stored one, goes to the next chain, so an interceptor can
        // hand on a changed request.
        RealInterceptorChain(currentPos + 1, chainInterceptors, request).also { next ->
            return chainInterceptors[currentPos].intercept(next)
        }
    }

    override fun request(): OpenMicRequest {
        LogInjectManager.info("Inject_DefaultChain", arrayOf<Any?>("request"))
        return chainRequest
    }
}
