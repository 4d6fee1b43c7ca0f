/*
 * Generic interceptor contract: each interceptor receives a chain that exposes the request and
 * processes it further.
 */
package app.gift.interceptor

typealias InterceptorChain<P, R> = GiftInterceptor.Chain<P, R>

interface GiftInterceptor<P, R> {

    fun intercept(chain: Chain<P, R>): R

    interface Chain<P, R> {
        fun request(): P

        fun process(params: P): R
    }
}
