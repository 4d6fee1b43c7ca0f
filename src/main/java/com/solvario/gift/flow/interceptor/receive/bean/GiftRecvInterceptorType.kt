package com.solvario.gift.flow.interceptor.receive.bean

/** The kind of a receive interceptor: each step of the receive chain works on the gift's data. */
enum class GiftRecvInterceptorType {
    DATA
}
