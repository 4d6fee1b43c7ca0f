package com.solvario.gift.flow.interceptor.send.bean

/** The kind of a send interceptor: a plain step, or a check that may refuse the gift. */
enum class SendGiftInterceptorType {
    DEFAULT,
    CHECK
}
